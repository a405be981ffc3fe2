// Stand-in for the Zendesk SDK's ZendeskPicassoTransformationFactory (com.zendesk.sdk.ui), not served here:
// Picasso transformations that round an image (radius and margin in pixels) or scale it to a width.
package com.zendesk.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public enum ZendeskPicassoTransformationFactory {
    INSTANCE;

    public Transformation getRoundedTransformation(final int radius, final int margin) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(output).drawRoundRect(new RectF(margin, margin, source.getWidth() - margin,
                        source.getHeight() - margin), radius, radius, paint);
                if (output != source) {
                    source.recycle();
                }
                return output;
            }

            @Override
            public String key() {
                return "rounded(radius=" + radius + ", margin=" + margin + ")";
            }
        };
    }

    public Transformation getResizeTransformationWidth(final int width) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                if (source.getWidth() == width || source.getWidth() == 0) {
                    return source;
                }
                int height = Math.max(1, (int) ((long) source.getHeight() * width / source.getWidth()));
                Bitmap output = Bitmap.createScaledBitmap(source, width, height, true);
                if (output != source) {
                    source.recycle();
                }
                return output;
            }

            @Override
            public String key() {
                return "resize(width=" + width + ")";
            }
        };
    }
}
