/** Tests draw for real, so that saved and cropped images hold the pixels shown. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.renrara;

import org.robolectric.annotation.GraphicsMode;
