/*
 * Picasso transformation that crops a bitmap to its centered square and paints it as an
 * anti-aliased circle. It can also draw a colored ring and, inside that, a white ring. The
 * constructors set the ring color and widths, falling back to 1dp converted with the app context's
 * display metrics. The transform method builds the new bitmap, and key reports those settings so
 * that differently configured instances are cached apart.
 */
package bio.aimee.aimee.composites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;

import bio.aimee.aimee.AppContext;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {

    private float mRadius;
    private float mStrokeSize;
    private float mWhiteStrokeSize;
    private int mStrokeColor;
    /**
     * Field initializers run before any constructor body, so the dp-to-pixel conversions below can
     * read its display metrics.
     */
    private Context mContext = AppContext.getInstance();

    /**
     * White 1dp outer ring; the white ring width stays 0, so no inner ring is drawn.
     */
    public RoundedTransformation() {
        this.mStrokeColor = Color.WHITE;
        this.mStrokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, mContext.getResources().getDisplayMetrics());
    }

    public RoundedTransformation(int mStrokeColor) {
        this.mStrokeColor = mStrokeColor;
        this.mStrokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, mContext.getResources().getDisplayMetrics());
    }

    public RoundedTransformation(int mStrokeColor, float mStrokeSize) {
        this.mStrokeColor = mStrokeColor;
        this.mStrokeSize = mStrokeSize;
    }

    public RoundedTransformation(int mStrokeColor, float mStrokeSize, float mWhiteStrokeSize) {
        this.mStrokeColor = mStrokeColor;
        this.mStrokeSize = mStrokeSize;
        this.mWhiteStrokeSize = mWhiteStrokeSize;
    }

    public RoundedTransformation(int color, boolean withWhiteStroke) {
        this.mStrokeColor = color;
        this.mStrokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, mContext.getResources().getDisplayMetrics());
        if (withWhiteStroke) {
            this.mWhiteStrokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1, mContext.getResources().getDisplayMetrics());
        }
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The output square's side is the shorter edge, and x and y are the offsets that center
        // it: a 300x200 source gives size 200, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        float x = (source.getWidth() - size) / 2f;
        float y = (source.getHeight() - size) / 2f;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Shifting the shader by -x,-y makes the circle sample source columns 50 to 249 in
            // that example instead of starting at the left edge.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        mRadius = r;

        // Picasso expects the source to be recycled when a different bitmap is returned; the
        // circle has already been drawn from it.
        source.recycle();

        if (mStrokeSize > 0) {
            Paint strokePaint = new Paint();
            strokePaint.setColor(mStrokeColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(mStrokeSize);
            // The radius is inset by half the stroke width so the ring lies fully inside the
            // bitmap: with r 100 and stroke 3 it spans 97 to 100.
            canvas.drawCircle(r, r, r - (mStrokeSize / 2), strokePaint);
        }
        if (mWhiteStrokeSize > 0) {
            Paint whiteStrokePaint = new Paint();
            whiteStrokePaint.setColor(Color.WHITE);
            whiteStrokePaint.setStyle(Paint.Style.STROKE);
            whiteStrokePaint.setAntiAlias(true);
            whiteStrokePaint.setStrokeWidth(mWhiteStrokeSize);
            // Inset past the colored ring, so a 2px white ring with r 100 and stroke 3 spans 95 to
            // 97, directly inside it.
            canvas.drawCircle(r, r, r - mStrokeSize - (mWhiteStrokeSize / 2), whiteStrokePaint);
        }
        return bitmap;
    }

    @Override
    public String key() {
        return "rounded(strokeColor=" + mStrokeColor + ",strokeSize=" + mStrokeSize
                + ",whiteStrokeSize=" + mWhiteStrokeSize + ")";
    }
}
