/*
 * Keeps one process-wide instance that every screen reaches through getInstance. MainApplication
 * sets context and the screen values at start, and the loading methods need that context to read
 * assets. Decoded images are kept per asset type until the next load for that type replaces them
 * or unloadAssets drops them. The placeholder map carries photos between the editor and the crop
 * screen.
 */
package com.renrara.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.renrara.enums.AssetTypeEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the app-wide state: the images loaded per asset type, the photos put into placeholders and
 * the values that {@link MainApplication} fills at start.
 */
public class AssetManager {
	/** Background file names, in the order of their previews in BACKGROUND_ITEM's folder. */
	public static final String[] BG_NAMES = { "bg_01.png", "bg_02.png", "bg_03.png", "bg_04.png", "bg_05.png" };

	private static AssetManager instance;

	public Context context;
	public Typeface fontMain;
	public int screenWidth;
	public int screenHeight;
	public String appLinkOnStore;
	public boolean isFirstTimeAppOpen;

	/** Photo of each placeholder by its index, shared with the crop screen. */
	public Map<Integer, Bitmap> placeholderBitmapMap = new HashMap<>();
	/** Placeholder whose photo the crop screen works on. */
	public int currentPlaceholderIndex;

	private final Map<AssetTypeEnum, List<Bitmap>> loadedBitmaps = new EnumMap<>(AssetTypeEnum.class);

	private AssetManager() {
	}

	/**
	 * Created on the first call; every later caller shares the same instance and its public
	 * fields.
	 */
	public static AssetManager getInstance() {
		if (instance == null) {
			instance = new AssetManager();
		}
		return instance;
	}

	public void loadImagesInFolder(AssetTypeEnum assetType) throws IOException {
		loadImagesInFolder(assetType.getFolderPath(), assetType);
	}

	/**
	 * Decodes every image of the asset folder (a path ending in "/"), in file-name order, as the
	 * loaded list of assetType.
	 */
	public void loadImagesInFolder(String folderPath, AssetTypeEnum assetType) throws IOException {
		// list wants the folder without its trailing slash, so the last character is cut; file
		// names are then joined to the full path, which keeps the slash. Sorting makes the order
		// not depend on the listing, e.g. bg_01.png before bg_02.png.
		String[] fileNames = context.getAssets().list(folderPath.substring(0, folderPath.length() - 1));
		Arrays.sort(fileNames);
		List<Bitmap> bitmaps = new ArrayList<>();
		for (String fileName : fileNames) {
			bitmaps.add(decodeAsset(folderPath + fileName));
		}
		loadedBitmaps.put(assetType, bitmaps);
	}

	/** Makes the image at the asset path the one loaded bitmap of assetType. */
	public void loadImage(String path, AssetTypeEnum assetType) throws IOException {
		loadedBitmaps.put(assetType, Collections.singletonList(decodeAsset(path)));
	}

	public List<Bitmap> getLoadedBitmaps(AssetTypeEnum assetType) {
		return loadedBitmaps.get(assetType);
	}

	public Bitmap getLoadedBitmap(AssetTypeEnum assetType) {
		// Gives only the first image. The type must have been loaded with at least one image, or
		// this throws.
		return loadedBitmaps.get(assetType).get(0);
	}

	public void unloadAssets(AssetTypeEnum assetType) {
		loadedBitmaps.remove(assetType);
	}

	private Bitmap decodeAsset(String path) throws IOException {
		try (InputStream in = context.getAssets().open(path)) {
			// decodeStream gives null for data it cannot decode, so a loaded list may hold null
			// entries; the stream is closed either way.
			return BitmapFactory.decodeStream(in);
		}
	}
}
