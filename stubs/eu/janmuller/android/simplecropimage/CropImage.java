package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the simple-crop-image library's CropImage activity, which no registry serves. It
 * takes the picture at "image-path1", cuts the largest centred part of the "aspectX":"aspectY"
 * shape out of it, writes that as a PNG to "image-path" and returns the path under "image-path".
 * It shows no cropping frame: the centred crop is taken at once.
 */
public class CropImage extends Activity {
    public static final String IMAGE_PATH = "image-path";
    public static final String SOURCE_PATH = "image-path1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent extras = getIntent();
        String source = extras.getStringExtra(SOURCE_PATH);
        String target = extras.getStringExtra(IMAGE_PATH);
        Bitmap picture = source == null ? null : BitmapFactory.decodeFile(source);
        if (picture == null || target == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int aspectX = Math.max(1, extras.getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, extras.getIntExtra("aspectY", 1));
        int width = picture.getWidth();
        int height = width * aspectY / aspectX;
        if (height > picture.getHeight()) {
            height = picture.getHeight();
            width = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                (picture.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
        try (FileOutputStream out = new FileOutputStream(target)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, target));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
