/*
 * Names the two ways ImageSaver sizes a saved photo.
 */
package com.welroro.imagesave;

enum SaveSize
{
	GO_HALF, GO_PREVIEWSIZE;
}
