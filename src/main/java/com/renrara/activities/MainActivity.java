/*
 * Builds a photo-collage editor screen inside photoRootView: a background image at the bottom,
 * photo placeholders laid out from the chosen frame style, a frame image over them, and stickers
 * on top. initializeContentView wires the buttons and then calls initializePhotoContent, which
 * adds the background, waits for its layout (or uses saved sizes), then sets up the placeholders,
 * the frame and the three horizontal preview bars. Tapping a placeholder records its index and
 * asks for an image; onActivityResult loads it, sends it through CropImageActivity and puts a
 * PhotoMultitouchView into that placeholder. Picked photos are kept in
 * AssetManager.getInstance().placeholderBitmapMap, keyed by placeholder index, so a recreated
 * activity can restore them.
 */
package com.renrara.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renrara.application.AssetManager;
import com.renrara.common.activities.AbstractCollageActivity;
import com.renrara.common.enums.ImageActionEnum;
import com.renrara.common.objects.PhotoPlaceholderLayout;
import com.renrara.common.objects.PhotoPlaceholderParams;
import com.renrara.common.utils.FontUtils;
import com.renrara.common.utils.PhotoUtils;
import com.renrara.constants.DevConstants;
import com.renrara.enums.AssetTypeEnum;
import com.renrara.heartphotoframes.R;
import com.renrara.multitouchimage.PhotoMultitouchView;
import com.renrara.objects.FrameStyle;
import com.renrara.sticker.view.StickerView;
import com.renrara.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MainActivity extends AbstractCollageActivity {
	private static final String TAG = "CollageActivity";
	/**
	 * Bundle keys written by onSaveInstanceState and read back by setupPhotoPlaceholders when the
	 * activity is recreated.
	 */
	private static final String FRAME_SCREEN_WIDTH = "frameScreenWidth";
	private static final String FRAME_SCREEN_HEIGHT = "frameScreenHeight";
	private static final String SELECTED_PHOTO_PLACEHOLDER_INDEX_KEY = "selectedPhotoPlaceholderIndex";
	/**
	 * Chosen from the intent's style index; supplies the placeholder geometry and the frame file
	 * names used by setupFrame and updatePhotoBySelectedItem.
	 */
	private FrameStyle frameStyle;

	/**
	 * Its selected state is kept in step with the selection bar's visibility, so it reads as
	 * selected while the bar is shown.
	 */
	private ImageButton btnShowHideSelectBar;

	/**
	 * The three tab buttons act as a group: each click handler selects one and deselects the other
	 * two, and showAndUpdateSelectionBar shows the preview row of whichever is selected.
	 */
	private Button btnSelectFrame;

	private Button btnSelectBackground;

	private Button btnSelectSticker;

	/**
	 * Preview rows inside selectionBar; only the row matching the selected tab is VISIBLE.
	 */
	private LinearLayout frameSelectionLayout;
	private LinearLayout backgroundSelectionLayout;
	private LinearLayout stickerSelectionLayout;

	private HorizontalScrollView selectionBar;

	/**
	 * Holds every layer of the collage; since later children draw on top, the order of addView
	 * calls sets the stacking.
	 */
	private RelativeLayout photoRootView;

	/**
	 * Built in the frame style's placeholder order, so a list index equals the placeholder index
	 * used as a key in placeholderBitmapMap.
	 */
	private List<PhotoPlaceholderLayout> photoPlaceholderLayouts;
	private ImageView backgroundImageView;
	// current selected place-holder index.
	private int selectedPlaceholderIndex;
	private ImageView frameImageView;

	/**
	 * Tracked so CLEAR_IMAGE can remove every added photo and sticker; removeViews leaves both
	 * lists empty.
	 */
	private List<PhotoMultitouchView> addedPhotoViews;
	private List<StickerView> addedStickerViews;
	/**
	 * Sticker now showing its edit handles; null until the first sticker is added.
	 */
	private StickerView currentEditStickerView;

	/**
	 * Called by the base activity to build the screen; the lists and view fields must be set
	 * before initializePhotoContent, which may already add photo views when restoring.
	 */
	@Override
	protected void initializeContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		initAdmobInterstitialAd(getString(R.string.admob_interstitial_ad_unit_id));

		View activityRootView = findViewById(R.id.activityMainRootLayout);
		FontUtils.setFontForViewGroup((ViewGroup) activityRootView, AssetManager.getInstance().fontMain);

		// Get frame style position from starter activity
		int styleIndex = getIntent().getIntExtra("frameStyleIndex", 0);
		// Get frame style information
		frameStyle = FrameStyle.availableStyles.get(styleIndex);

		// Item folders feed the preview bars and the mix button; a load failure only shows a toast
		// and setup carries on with whatever was loaded.
		try {
			AssetManager.getInstance().loadImagesInFolder(frameStyle.getFrameStyleEnum().getFolderPath(), AssetTypeEnum.FRAME_ITEM);
			AssetManager.getInstance().loadImagesInFolder(AssetTypeEnum.BACKGROUND_ITEM);
			AssetManager.getInstance().loadImagesInFolder(AssetTypeEnum.STICKER);
		} catch (Exception e) {
			Toast.makeText(this, "Load asset error!", Toast.LENGTH_LONG).show();
		}

		photoRootView = findViewById(R.id.imgContentRootView);

		// Tapping the empty collage area hides the current sticker's edit handles.
		photoRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unfocusStickerView();
			}
		});

		// Created before initializePhotoContent because the restore path calls
		// addPhotoMultitouchView, which appends to addedPhotoViews.
		addedPhotoViews = new ArrayList<>();
		addedStickerViews = new ArrayList<>();

		Button btnClear = findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleImageAction(ImageActionEnum.CLEAR_IMAGE);
			}
		});

		Button btnSave = findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleImageAction(ImageActionEnum.SAVE_IMAGE);
			}
		});

		Button btnShare = findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleImageAction(ImageActionEnum.SHARE_IMAGE);
			}
		});

		selectionBar = findViewById(R.id.previewScrollView);
		frameSelectionLayout = findViewById(R.id.framePreviewLayout);
		backgroundSelectionLayout = findViewById(R.id.backgroundPreviewLayout);
		stickerSelectionLayout = findViewById(R.id.stickerPreviewLayout);

		// Start with the bar open on the frame row, matching the frame tab and show/hide button
		// being selected below.
		selectionBar.setVisibility(View.VISIBLE);
		frameSelectionLayout.setVisibility(View.VISIBLE);
		backgroundSelectionLayout.setVisibility(View.GONE);
		stickerSelectionLayout.setVisibility(View.GONE);

		btnShowHideSelectBar = findViewById(R.id.btnShowHideSelection);
		btnShowHideSelectBar.setSelected(true);
		btnShowHideSelectBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				unfocusStickerView();
				btnShowHideSelectBar.setSelected(!btnShowHideSelectBar.isSelected());

				// toggle visibility
				if (selectionBar.getVisibility() == View.VISIBLE) {
					selectionBar.setVisibility(View.GONE);
				} else {
					selectionBar.setVisibility(View.VISIBLE);
				}
			}
		});

		Button btnMix = findViewById(R.id.btnMixPhoto);
		btnMix.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				unfocusStickerView();
				// nextInt(size - 1) + 1 gives an index from 1 to size - 1, so with 5 loaded
				// backgrounds the pick is 1 to 4; the frame index follows the same rule. The
				// preview bars' selection highlights are not changed.
				Random random = new Random();
				// choose random background and then update frame
				final int bgIndex = random.nextInt(AssetManager.getInstance().getLoadedBitmaps(AssetTypeEnum.BACKGROUND_ITEM).size() - 1) + 1;
				final int frameIndex = random.nextInt(AssetManager.getInstance().getLoadedBitmaps(AssetTypeEnum.FRAME_ITEM).size() - 1) + 1;

				updatePhotoBySelectedItem(backgroundImageView, AssetTypeEnum.BACKGROUND_ITEM, bgIndex);
				updatePhotoBySelectedItem(frameImageView, AssetTypeEnum.FRAME_ITEM, frameIndex);
			}
		});

		btnSelectFrame = findViewById(R.id.btnSelectFrame);
		// Selected at start to match frameSelectionLayout being the visible row.
		btnSelectFrame.setSelected(true);
		btnSelectFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				unfocusStickerView();
				btnSelectFrame.setSelected(true);
				btnSelectBackground.setSelected(false);
				btnSelectSticker.setSelected(false);

				showAndUpdateSelectionBar();
			}
		});

		btnSelectBackground = findViewById(R.id.btnSelectBackground);
		btnSelectBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				unfocusStickerView();
				btnSelectFrame.setSelected(false);
				btnSelectBackground.setSelected(true);
				btnSelectSticker.setSelected(false);

				showAndUpdateSelectionBar();
			}
		});

		btnSelectSticker = findViewById(R.id.btnSelectSticker);
		btnSelectSticker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				unfocusStickerView();

				btnSelectFrame.setSelected(false);
				btnSelectBackground.setSelected(false);
				btnSelectSticker.setSelected(true);

				showAndUpdateSelectionBar();
			}
		});

		initializePhotoContent(savedInstanceState);
	}

	/**
	 * Adds the background as the first child of photoRootView, then sizes the placeholders and
	 * frame against it and fills the preview bars.
	 */
	private void initializePhotoContent(Bundle savedInstanceState) {
		Log.i(TAG, "Initialize photo content");

		// default load first background
		Bitmap initBackground = null;
		try {
			// Starts with the first background name; if loading fails initBackground stays null
			// and the view shows no image.
			String backgroundFileName = AssetManager.BG_NAMES[0];
			String imgPath = AppUtils.buildPath(Arrays.asList(AssetTypeEnum.BACKGROUND.getFolderPath(), backgroundFileName));
			AssetManager.getInstance().loadImage(imgPath, AssetTypeEnum.BACKGROUND);
			initBackground = AssetManager.getInstance().getLoadedBitmap(AssetTypeEnum.BACKGROUND);
		} catch (Exception e) {
			showToast("Initialize background error!");
		}

		backgroundImageView = new ImageView(this);
		// This id is what getContentImageViewId hands to the base class.
		backgroundImageView.setId(R.id.image_content_id);
		backgroundImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		backgroundImageView.setImageBitmap(initBackground);
		// FIT_CENTER with adjustViewBounds and a WRAP_CONTENT height lets the view's height follow
		// the bitmap's aspect ratio, so its measured size is the content area placeholders are
		// scaled to.
		backgroundImageView.setAdjustViewBounds(true);

		// define param for background
		RelativeLayout.LayoutParams backgroundParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// add background to view
		photoRootView.addView(backgroundImageView, backgroundParam);

		// get background size, need for initializing place holders and frame
		if (savedInstanceState == null) {
			// post runs after the view's layout pass, so getWidth and getHeight are real sizes;
			// before layout they are 0 and every placeholder would be 0 by 0.
			backgroundImageView.post(new Runnable() {
				@Override
				public void run() {
					setupPhotoPlaceholders(null);
					// Placeholders go in before the frame so the frame draws above them, and the
					// preview bars come after setupFrame because the frame bar targets
					// frameImageView, which setupFrame creates.
					setupFrame();

					initializeSelectionLayout(R.id.framePreviewLayout, AssetTypeEnum.FRAME_ITEM, frameImageView);
					initializeSelectionLayout(R.id.backgroundPreviewLayout, AssetTypeEnum.BACKGROUND_ITEM, backgroundImageView);
					// The sticker bar's click handler adds stickers to photoRootView and does not
					// use this target view.
					initializeSelectionLayout(R.id.stickerPreviewLayout, AssetTypeEnum.STICKER, backgroundImageView);
				}
			});
		} else {
			// On restore the views are not laid out yet, so sizes come from the bundle and setup
			// runs at once.
			setupPhotoPlaceholders(savedInstanceState);
			setupFrame();

			initializeSelectionLayout(R.id.framePreviewLayout, AssetTypeEnum.FRAME_ITEM, frameImageView);
			initializeSelectionLayout(R.id.backgroundPreviewLayout, AssetTypeEnum.BACKGROUND_ITEM, backgroundImageView);
			initializeSelectionLayout(R.id.stickerPreviewLayout, AssetTypeEnum.STICKER, backgroundImageView);
		}
	}

	/**
	 * Creates one clickable, rotated placeholder per style entry, sized and placed as fractions of
	 * the content size, and on restore puts back photos stored in the shared map.
	 */
	private void setupPhotoPlaceholders(Bundle savedInstanceState) {
		Log.i(TAG, "Set up photo place holders.");

		photoPlaceholderLayouts = new ArrayList<>();

		if (savedInstanceState != null) {
			// Without saved state the field keeps its current value.
			selectedPlaceholderIndex = savedInstanceState.getInt(SELECTED_PHOTO_PLACEHOLDER_INDEX_KEY);
			Log.i(TAG, "Get selectedPlaceholderIndex from saved instance state: " + selectedPlaceholderIndex);
		}

		for (final PhotoPlaceholderParams photoPlaceholderParam : frameStyle.getPhotoPlaceholders()) {
			PhotoPlaceholderLayout placeholderLayout = new PhotoPlaceholderLayout(MainActivity.this, photoPlaceholderParam);
			// indexOf returns the first equal entry's position, which equals the loop position as
			// long as the style's entries are distinct.
			final int placeholderIndex = frameStyle.getPhotoPlaceholders().indexOf(photoPlaceholderParam);
			placeholderLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPlaceholderIndex = placeholderIndex;
					Log.i(TAG, "Stored currentPlaceholderIndex: " + selectedPlaceholderIndex);
					handleImageAction(ImageActionEnum.OPEN_IMAGE);
				}
			});

			// Rotation is set before the view is added, as a property of the view, so size and
			// position below are given unrotated.
			placeholderLayout.setBackgroundResource(R.drawable.photo_placeholder_style);
			// before adding to layout, set rotation in design
			placeholderLayout.setRotation(photoPlaceholderParam.getRotation());

			// get content size from image root view
			// for restoring photo view, need to get back from save inst. state
			int photoWidth, photoHeight;
			if (savedInstanceState == null) {
				photoWidth = backgroundImageView.getWidth();
				photoHeight = backgroundImageView.getHeight();
			} else {
				// when restored, the views are not layout yet
				photoWidth = savedInstanceState.getInt(FRAME_SCREEN_WIDTH);
				photoHeight = savedInstanceState.getInt(FRAME_SCREEN_HEIGHT);
			}
			Log.i(TAG, String.format("Get photo content size (w,h): (%d, %d)", photoWidth, photoHeight));

			// get place holder size relative to content size
			int width = (int) (photoWidth * photoPlaceholderParam.getWidth() + 0.5f);
			// Sizes add 0.5 before the int cast so they round to nearest, while positions
			// truncate: with photoWidth 1080 and a fraction of 0.333, width is 360 (359.64 + 0.5)
			// but x is 359.
			int height = (int) (photoHeight * photoPlaceholderParam.getHeight() + 0.5f);
			int xpos = (int) (photoWidth * photoPlaceholderParam.getX());
			int ypos = (int) (photoHeight * photoPlaceholderParam.getY());

			// Size comes from layout params, while position comes from setX/setY, which shift the
			// view from the parent's top-left corner.
			RelativeLayout.LayoutParams photoParam = new RelativeLayout.LayoutParams(width, height);
			placeholderLayout.setX(xpos);
			placeholderLayout.setY(ypos);

			photoPlaceholderLayouts.add(placeholderLayout);
			photoRootView.addView(placeholderLayout, photoParam);

			// Runs after the placeholder is added to photoPlaceholderLayouts, since
			// addPhotoMultitouchView looks the placeholder up by index in that list.
			if (savedInstanceState != null) {
				Bitmap addedPhoto = AssetManager.getInstance().placeholderBitmapMap.get(placeholderIndex);
				if (addedPhoto != null) {
					Log.i(TAG, String.format("Restore edited placeholders[%d].", placeholderIndex));
					addPhotoMultitouchView(addedPhoto, placeholderIndex);
				}
			}
		}
	}

	/**
	 * Loads the style's first frame image and adds it above the placeholders with the same fit and
	 * width rules as the background.
	 */
	private void setupFrame() {
		frameImageView = new ImageView(this);
		frameImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		Bitmap initFrame = null;
		try {
			String frameFileName = frameStyle.getFrameStyleEnum().getItemName(0);
			String imgPath = AppUtils.buildPath(Arrays.asList(AssetTypeEnum.FRAME.getFolderPath(), frameFileName));
			AssetManager.getInstance().loadImage(imgPath, AssetTypeEnum.FRAME);
			initFrame = AssetManager.getInstance().getLoadedBitmap(AssetTypeEnum.FRAME);
		} catch (Exception e) {
			showToast("Initialize frame error!");
		}
		frameImageView.setImageBitmap(initFrame);
		frameImageView.setAdjustViewBounds(true);

		RelativeLayout.LayoutParams frameParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		photoRootView.addView(frameImageView, frameParam);
	}

	/**
	 * Fills one preview row with a downscaled thumbnail per loaded bitmap of the asset type;
	 * tapping a sticker adds it, tapping any other item replaces the target view's image.
	 */
	private void initializeSelectionLayout(final int layoutId, final AssetTypeEnum assetType, final View viewToBeUpdated) {
		final LinearLayout layout = findViewById(layoutId);
		LayoutInflater layoutInflater = getLayoutInflater();
		List<Bitmap> items = AssetManager.getInstance().getLoadedBitmaps(assetType);
		int imageSize = PhotoUtils.getImagePreviewSize(this);
		// Holds every thumbnail of this row so a click can clear the others' selection before
		// marking its own.
		final List<ImageView> images = new ArrayList<>(items.size());

		for (int i = 0; i < items.size(); i++) {
			final Bitmap bitmap = items.get(i);
			final int currentIndex = i;
			// Inflated with attachToRoot false; only the inner image view is added to the row.
			View frameItemView = layoutInflater.inflate(com.renrara.common.R.layout.frame_item, layout, false);
			final ImageView imageView = frameItemView.findViewById(com.renrara.common.R.id.frameItem);

			// Only the thumbnail is scaled; the full bitmap stays captured for stickers.
			Bitmap scaledAsset = PhotoUtils.scaleImage(bitmap, imageSize);
			imageView.setImageBitmap(scaledAsset);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// handle special case for sticker
					if (assetType == AssetTypeEnum.STICKER) {
						// Each tap adds a new sticker from the full-size bitmap.
						addStickerView(photoRootView, bitmap);
					} else {
						// update image to target view
						for (ImageView view : images) {
							view.setSelected(false);
						}
						imageView.setSelected(true);
						// currentIndex is the bitmap's position in the loaded list, used to index
						// the style's frame names or BG_NAMES, so those must list files in the
						// same order as the loaded items.
						updatePhotoBySelectedItem((ImageView) viewToBeUpdated, assetType, currentIndex);
					}
				}
			});
			images.add(imageView);
			layout.addView(imageView);
		}
	}

	/**
	 * Maps an item type to its main asset type, builds the file path for selectIndex, reloads that
	 * single asset and shows it in the given view.
	 */
	private void updatePhotoBySelectedItem(ImageView imageViewToBeUpdated, AssetTypeEnum assetType, int selectIndex) {
		AssetTypeEnum mainType = null;

		// Shown callers pass only FRAME_ITEM or BACKGROUND_ITEM; any other type leaves mainType
		// null.
		switch (assetType) {
		case FRAME_ITEM: {
			mainType = AssetTypeEnum.FRAME;
			break;
		}
		case BACKGROUND_ITEM: {
			mainType = AssetTypeEnum.BACKGROUND;
			break;
		}
		default:
			break;
		}

		try {
			// Select frame need to check file name instead of bg name
			String imgPath;
			if (mainType == AssetTypeEnum.FRAME) {
				String frameFileName = frameStyle.getFrameStyleEnum().getItemName(selectIndex);
				imgPath = AppUtils.buildPath(Arrays.asList(mainType.getFolderPath(), frameFileName));
			} else {
				String backgroundFileName = AssetManager.BG_NAMES[selectIndex];
				imgPath = AppUtils.buildPath(Arrays.asList(mainType.getFolderPath(), backgroundFileName));
			}

			// The previous asset of that type is unloaded before the new one is loaded; if loading
			// throws, the error is logged and toasted and the view keeps its old bitmap.
			AssetManager.getInstance().unloadAssets(mainType);
			AssetManager.getInstance().loadImage(imgPath, mainType);
			imageViewToBeUpdated.setImageBitmap(AssetManager.getInstance().getLoadedBitmap(mainType));
		} catch (Exception e) {
			Log.e(TAG, "Update photo content error", e);
			showToast("Update photo content error!");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(FRAME_SCREEN_WIDTH, frameImageView.getWidth());
		outState.putInt(FRAME_SCREEN_HEIGHT, frameImageView.getHeight());
		outState.putInt(SELECTED_PHOTO_PLACEHOLDER_INDEX_KEY, selectedPlaceholderIndex);
		Log.i(TAG, String.format("Save instance state select place holder index: %d", selectedPlaceholderIndex));
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {
		case PICK_IMAGE_REQUEST:
			if (resultCode == RESULT_OK) {
				final Uri imageUri = imageReturnedIntent.getData();

				if (imageUri != null) {
					try {
						// downsampling images to optimize memory.
						// the max resolution can be scale is screen
						// width * screen height pixels
						final Bitmap selectedBitmap = PhotoUtils.loadImage(this, imageUri,
								AssetManager.getInstance().screenWidth * AssetManager.getInstance().screenHeight);
						// Stored before cropping, with currentPlaceholderIndex set, so the crop
						// result handler finds the same slot in the shared map.
						AssetManager.getInstance().placeholderBitmapMap.put(selectedPlaceholderIndex, selectedBitmap);
						AssetManager.getInstance().currentPlaceholderIndex = selectedPlaceholderIndex;
						Log.i(TAG, String.format("Put bitmap %s to map with index key %d", selectedBitmap, selectedPlaceholderIndex));
						Log.i(TAG, "placeholderBitmapMap size: " + AssetManager.getInstance().placeholderBitmapMap.size());

						// 101 is the request code this method handles below for the crop result.
						startActivityForResult(new Intent(this, CropImageActivity.class), 101);
					} catch (IOException e) {
						Log.e(TAG, "Open image error!", e);
					}
				}
			}
			break;
		case 101:
			if (resultCode != CropImageActivity.RESULT_CANCELED && resultCode == CropImageActivity.RESULT_OK) {
				// Reads the entry for currentPlaceholderIndex, the slot stored before the crop
				// screen was opened.
				Bitmap croppedPhoto = AssetManager.getInstance().placeholderBitmapMap
						.get(AssetManager.getInstance().currentPlaceholderIndex);
				addPhotoMultitouchView(croppedPhoto, AssetManager.getInstance().currentPlaceholderIndex);
			}
			break;
		}
	}

	private void handleImageAction(ImageActionEnum action) {
		// Kept in the base class's recentAction field before any permission check.
		recentAction = action;
		// Before saving, so that the image shows no sticker's edit handles.
		unfocusStickerView();

		if (action == ImageActionEnum.OPEN_IMAGE) {
			// Open, save and share proceed only when checkIfPermissionGranted returns true: open
			// needs read storage, save and share need write storage.
			if (checkIfPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, READ_PERMISSION_REQUEST,
					getString(com.renrara.common.R.string.request_read_storage_permission_rationale))) {
				takeOpenPhotoAction();
			}
		} else if (action == ImageActionEnum.CLEAR_IMAGE) {
			// Clearing also empties the shared map so a recreated activity restores no photos.
			removeViews(addedPhotoViews);
			removeViews(addedStickerViews);
			AssetManager.getInstance().placeholderBitmapMap.clear();
		} else if (action == ImageActionEnum.SAVE_IMAGE || action == ImageActionEnum.SHARE_IMAGE) {
			if (checkIfPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_PERMISSION_REQUEST,
					getString(com.renrara.common.R.string.request_write_storage_permission_rationale))) {
				takeSaveOrShareAction();
			}
		}
	}

	/**
	 * Does nothing until a sticker has been added.
	 */
	private void unfocusStickerView() {
		if (currentEditStickerView != null) {
			currentEditStickerView.setInEdit(false);
		}
	}

	/**
	 * Detaches each view from its parent and removes it through the iterator, so the list ends
	 * empty without a concurrent-modification error.
	 */
	private <V extends View> void removeViews(List<V> views) {
		Iterator<V> iterator = views.iterator();
		while (iterator.hasNext()) {
			V removeView = iterator.next();
			ViewGroup parent = (ViewGroup) removeView.getParent();
			parent.removeView(removeView);
			iterator.remove();
		}
	}

	/**
	 * Wraps the bitmap in a multitouch view that fills the placeholder at photoPlaceholderIndex
	 * and records it for CLEAR_IMAGE; the index must be within photoPlaceholderLayouts.
	 */
	private void addPhotoMultitouchView(Bitmap photoBitmap, int photoPlaceholderIndex) {
		PhotoMultitouchView photoView = new PhotoMultitouchView(this, new BitmapDrawable(getResources(), photoBitmap));
		photoView.setBackgroundColor(ContextCompat.getColor(this, R.color.photo_placehodler_pressed));

		// Match parent of the place holder
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		Log.i(TAG, String.format("Add bitmap %s to placeholders[%d]", photoBitmap, photoPlaceholderIndex));
		photoPlaceholderLayouts.get(photoPlaceholderIndex).addView(photoView, lp);
		addedPhotoViews.add(photoView);
	}

	private void addStickerView(final ViewGroup parentViewGroup, Bitmap stickerBitmap) {
		final StickerView stickerView = new StickerView(this);

		// Resize sticker based on screen resolution. Main design image width is
		// 960 pixels
		float scaleRatio = (float) getResources().getDisplayMetrics().widthPixels / DevConstants.FRAME_WIDTH;
		// The float cast forces float division; with ints, a 720-pixel screen over a 960 design
		// width would give 0 instead of 0.75, and a 1080-pixel screen gives 1.125.
		stickerView.setBitmap(PhotoUtils.scaleImageByRatio(stickerBitmap, scaleRatio));

		stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				// Deleting drops the sticker from both the tracking list and its parent.
				addedStickerViews.remove(stickerView);
				parentViewGroup.removeView(stickerView);
			}

			@Override
			public void onEdit(StickerView stickerView) {
				// currentEditStickerView is non-null here, because addStickerView always calls
				// setCurrentEdit before a sticker can be edited.
				currentEditStickerView.setInEdit(false);
				currentEditStickerView = stickerView;
				currentEditStickerView.setInEdit(true);
			}
		});

		// Sized to the background so the sticker can be moved over the whole content area.
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(backgroundImageView.getWidth(), backgroundImageView.getHeight());
		parentViewGroup.addView(stickerView, layoutParam);
		addedStickerViews.add(stickerView);
		// The new sticker becomes the one being edited, and the previous one loses its handles.
		setCurrentEdit(stickerView);
	}

	/**
	 * Turns off the old sticker's edit handles before marking the given one as edited, so only one
	 * shows handles.
	 */
	private void setCurrentEdit(StickerView stickerView) {
		unfocusStickerView();
		currentEditStickerView = stickerView;
		currentEditStickerView.setInEdit(true);
	}

	/**
	 * Reopens the bar, marks the show/hide button selected, and shows only the row whose tab
	 * button is selected.
	 */
	private void showAndUpdateSelectionBar() {
		selectionBar.setVisibility(View.VISIBLE);
		btnShowHideSelectBar.setSelected(true);
		backgroundSelectionLayout.setVisibility(btnSelectBackground.isSelected() ? View.VISIBLE : View.GONE);
		frameSelectionLayout.setVisibility(btnSelectFrame.isSelected() ? View.VISIBLE : View.GONE);
		stickerSelectionLayout.setVisibility(btnSelectSticker.isSelected() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Confirming exit clears the shared photo map and finishes; the neutral button opens the
		// app's store link.
		DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AssetManager.getInstance().placeholderBitmapMap.clear();
				finish();
			}
		};

		DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				redirectTo(AssetManager.getInstance().appLinkOnStore);
			}
		};

		showDialogBackConfirm(positiveButtonListener, neutralButtonListener);
	}

	@Override
	protected void onDestroy() {
		// Releases the loaded frame, frame items and background held by the asset manager.
		super.onDestroy();
		AssetManager.getInstance().unloadAssets(AssetTypeEnum.FRAME);
		AssetManager.getInstance().unloadAssets(AssetTypeEnum.FRAME_ITEM);
		AssetManager.getInstance().unloadAssets(AssetTypeEnum.BACKGROUND);
	}

	/**
	 * Gives the base class the root holding background, placeholders, frame and stickers.
	 */
	@Override
	protected View getImageWrapperView() {
		return photoRootView;
	}

	/**
	 * Matches the id set on backgroundImageView.
	 */
	@Override
	protected int getContentImageViewId() {
		return R.id.image_content_id;
	}

	@Override
	protected boolean isFirstTimeAppOpen() {
		return AssetManager.getInstance().isFirstTimeAppOpen;
	}
}
