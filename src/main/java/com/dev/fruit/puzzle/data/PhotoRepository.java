package com.dev.fruit.puzzle.data;

import com.dev.fruit.puzzle.R;

import java.util.ArrayList;

/**
 * The bundled photos, as drawable resource ids.
 */
public class PhotoRepository {
	private static PhotoRepository instance;

	private final ArrayList photos = new ArrayList();

	private PhotoRepository() {
		photos.add(R.drawable.photo_1);
		photos.add(R.drawable.photo_2);
		photos.add(R.drawable.photo_3);
	}

	public static PhotoRepository getInstance() {
		if (instance == null) {
			instance = new PhotoRepository();
		}
		return instance;
	}

	public ArrayList getPhotos() {
		return photos;
	}
}
