/*
 * Reorders 4:2:0 frames held as a full Y plane followed by a half-height plane of interleaved
 * chroma byte pairs. Each rotate or flip method allocates a new w*h*3/2 buffer, writes the luma
 * bytes in the new order, then moves chroma pairs as units so each pair keeps its byte order. Here
 * w is the input row length and h the row count. convertNv21ToI420 builds that layout from padded
 * planar input, using alignTo16 for the padded strides.
 */
package app.camera2;

import app.camera.CameraState;

// ================================================
//               transform yuv images
// ================================================
public class YuvTransform
{
    /**
     * Rounds up to a multiple of 16: 100 becomes 112, 112 stays 112.
     */
    int alignTo16(int num) {
        if (num % 16 != 0)
            num += 16 - (num % 16);
        return num;
    }

    // rotate 90 clockwise
    public byte[] rotate90(byte[] data, int w, int h)
    {
        // Output row x is input column x read bottom to top, so the result is h wide and w tall;
        // with w=4, h=2 output row 0 is data[4], data[0].
        byte[] rotated = new byte[w * h * 3 / 2];

        int i = 0;
        for (int x = 0; x < w; x++) {
            for (int y = h -1; y >= 0; y--) {
                rotated[i++] = data[w * y + x];
            }
        }

        // Chroma is filled backward from the rightmost pair, and writing x before x-1 keeps each
        // pair in its original order.
        int ui = w * h * 3 / 2 - 1;
        for (int x = w - 1; x > 0; x = x - 2) {
            for (int y = 0; y < h / 2; y++) {
                rotated[ui--] = data[(w * h) + (y * w) + x];
                rotated[ui--] = data[(w * h) + (y * w) + (x - 1)];
            }
        }

        return rotated;
    }

    // rotate 180 clockwise
    public byte[] rotate180(byte[] data, int w, int h) {
        byte[] rotated = new byte[w * h * 3 / 2];
        int i = 0;
        // Reading luma from last byte to first reverses both rows and columns.
        for (int y = h - 1; y >= 0; y--) {
            for (int x = w - 1; x >= 0; x--) {
                rotated[i++] = data[w * y + x];
            }
        }
        // Chroma rows and pairs run in reverse, but within a pair x-1 is still written before x.
        for (int y = h / 2 - 1; y >= 0; y--) {
            for (int x = w - 1; x > 0; x = x - 2) {
                rotated[i++] = data[(w * h) + (y * w) + (x-1)];
                rotated[i++] = data[(w * h) + (y * w) + x];
            }
        }

        return rotated;
    }


    // rotate 270 clockwise (90 counter clock wise)
    public byte[] rotate270(byte[] data, int w, int h) {
        byte[] rotated = new byte[w * h * 3 / 2];

        int i = 0;
        // Output row k is input column w-1-k read top to bottom, a counter-clockwise turn.
        for (int x = w - 1; x >= 0; x--) {
            for (int y = 0; y < h; y++) {
                rotated[i++] = data[w * y + x];
            }
        }

        for (int x = w - 1; x > 0; x = x - 2) {
            for (int y = 0; y < h / 2; y++) {
                rotated[i++] = data[(w * h) + (y * w) + (x-1)];
                rotated[i++] = data[(w * h) + (y * w) + x];
            }
        }

        return rotated;
    }

    public byte[] flipVertical(byte[] data, int w, int h) {
        byte[] rotated = new byte[w * h * 3 / 2];

        int i = 0;
        for (int y = h - 1; y >= 0; y--) {
            for (int x = 0; x < w; x++) {
                rotated[i++] = data[w * y + x];
            }
        }

        // Only row order changes; bytes within each row, including chroma pairs, stay in place.
        for (int y = h / 2 - 1; y >= 0; y--) {
            for (int x = 0; x < w; x = x + 2) {
                rotated[i++] = data[(w * h) + (y * w) + x];
                rotated[i++] = data[(w * h) + (y * w) + (x+1)];
            }
        }

        return rotated;
    }

    public byte[] convertNv21ToI420(byte[] nv21, int width, int height) {
        // copies the Y plane without its 16-aligned stride, then interleaves the two chroma planes
        int length = width * height * 3 / 2;
        byte[] buffer = new byte[length];

        // sY is where the first chroma plane starts, after width luma rows padded to
        // alignTo16(height) bytes. vsY adds one chroma plane of width/2 rows padded to
        // alignTo16(alignTo16(height)/2). For height 100 and width 8 the rows are 112 and 64
        // bytes, so sY is 896 and vsY 1152.
        int sY = alignTo16(height) * width;
        int vsY = alignTo16(height) * width + alignTo16(alignTo16(height) / 2) * width / 2;
        CameraState.debugLog("nori, comapre data length & yuv size: ", Integer.toString(nv21.length) + " , "+Integer.toString((vsY - sY) * 2 + sY));

        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++)  {
                // Only the first height bytes of each padded row are copied, dropping the padding.
                buffer[i++] = nv21[x*alignTo16(height) + y];
            }
        }

        byte[] u = new byte[width * height / 4];
        // first chroma plane
        i = 0;
        for (int x = 0; x < width/2; x++) {
            for (int y = 0; y < alignTo16(alignTo16(height) / 2); y++)  {
                // This test skips the padding at the end of each chroma row.
                if (y < height / 2){
                    u[i++] = nv21[x*alignTo16(alignTo16(height) / 2) + sY + y];
                }
            }
        }
        byte[] v = new byte[width * height / 4];
        // second chroma plane
        i = 0;
        for (int x = 0; x < width/2; x++) {
            for (int y = 0; y < alignTo16(alignTo16(height) / 2); y++)  {
                if (y < height / 2){
                    v[i++] = nv21[x*alignTo16(alignTo16(height) / 2) + vsY + y];
                }
            }
        }

        // The two chroma planes are interleaved after the luma plane, first-plane byte first in
        // each pair.
        int k = width * height;
        for(int m = 0; m < u.length; m++)
        {
            buffer[k++] = u[m];
            buffer[k++] = v[m];
        }

        return buffer;
    }
}
