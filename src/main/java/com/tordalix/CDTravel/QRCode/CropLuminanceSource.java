package com.tordalix.CDTravel.QRCode;

import com.google.zxing.LuminanceSource;

/**
 * This object extends LuminanceSource around an array of YUV data returned from
 * the camera driver with the option to crop to a rectangle within the full data.
 * This can be used to exclude superfluous pixels around the perimeter and speed
 * up decoding.
 * 
 * It works for any pixel format where the Y channel is planar and appears first,
 * including YCbCr_420_SP and YCbCr_422_SP.
 */

public final class CropLuminanceSource extends LuminanceSource {
	/**
	 * Only the leading Y plane, dataWidth*dataHeight bytes, is ever read. Any chroma after it is
	 * ignored.
	 */
	private final byte[] data;

	private final int dataWidth;
	private final int dataHeight;
	private final int left;
	private final int top;


	public CropLuminanceSource(byte[] data, int dataWidth, int dataHeight,
			int left, int top, int cropWidth, int cropHeight) {
		super(cropWidth, cropHeight);

		// The crop must end inside the full frame on the right and at the bottom.
		if (left + cropWidth > dataWidth || top + cropHeight > dataHeight) {
			throw new IllegalArgumentException(
					"Crop rectangle does not fit within image data.");
		}

		this.data = data;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.left = left;
		this.top = top;
	}


	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		// The caller's buffer is reused when it is long enough. Otherwise a new one of exactly the
		// crop width is made.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// Row y starts (top + y) full rows in, plus left. With dataWidth 640, top 100, left 50 and
		// y 2, that is 102*640+50 = 65330.
		int offset = (top + y) * dataWidth + left;
		System.arraycopy(data, offset, row, 0, width);
		return row;
	}

	// getMatrix 和getRow 不同 返回完整的像素

	public byte[] getMatrix() {
		int width = getWidth();
		int height = getHeight();
		// If the caller asks for the entire underlying image, save the copy and give them the
		// original data.

		if (width == dataWidth && height == dataHeight) {
			return data;
		}

		// The crop is packed row after row with no padding, so its size is width*height bytes.
		int area = width * height;
		byte[] matrix = new byte[area];
		int inputOffset = top * dataWidth + left;

		// If the width matches the full width of the underlying data, perform a single copy.

		if (width == dataWidth) {
			System.arraycopy(data, inputOffset, matrix, 0, area);
			return matrix;
		}

		// Otherwise copy one cropped row at a time.

		byte[] yuv = data;

		// Output moves on by the crop width per row, input by the full frame width.
		for (int y = 0; y < height; y++) {
			int outputOffset = y * width;
			System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
			inputOffset += dataWidth;
		}

		return matrix;
	}


	public boolean isCropSupported() {
		return true;
	}

}
