// Stand-in for the BadgeView library's QBadgeView (q.rorbin.badgeview): draws a dot or a text pill
// over a corner of the target view (in the target's overlay, so its layout is not changed).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {

    private View target;
    private final BadgeDrawable drawable = new BadgeDrawable();
    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            drawable.setBounds(0, 0, r - l, b - t);
            v.invalidate();
        }
    };

    private String text = null;
    private float padding;
    private int gravity = Gravity.END | Gravity.TOP;
    private boolean showShadow = true;
    private int backgroundColor = 0xffe84e40;
    private int textColor = Color.WHITE;
    private float textSize;
    private float offsetX, offsetY;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QBadgeView(Context context) {
        super(context);
        padding = dp(5);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        offsetX = dp(1);
        offsetY = dp(1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /**
     * The badge is drawn through the target's overlay and the view tree is left alone, unlike the
     * BadgeView library, which takes the target out of its parent and puts it in a container
     * together with the badge view.
     */
    @Override
    public Badge bindTarget(View targetView) {
        if (target != null) {
            target.getOverlay().remove(drawable);
            target.removeOnLayoutChangeListener(layoutListener);
        }
        target = targetView;
        if (target != null) {
            drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(drawable);
            target.addOnLayoutChangeListener(layoutListener);
            refresh();
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        // Any positive number is shown in full, unlike the BadgeView library, which shows "99+"
        // above 99 unless exact mode is set; 0 hides the badge and a negative number gives a plain
        // dot, as there.
        text = badgeNum == 0 ? null : (badgeNum < 0 ? "" : String.valueOf(badgeNum));
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeText(String badgeText) {
        text = badgeText;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        this.backgroundColor = color;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        this.textSize = isSpValue ? sp(size) : size;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        refresh();
        return this;
    }

    private void refresh() {
        if (target != null) target.invalidate();
    }

    /** The badge's rectangle inside a target of the given size. */
    private RectF badgeRect(int width, int height) {
        float w, h;
        if (text.isEmpty()) {
            w = h = padding * 2;
        } else {
            textPaint.setTextSize(textSize);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            h = (fm.descent - fm.ascent) + padding;
            w = Math.max(h, textPaint.measureText(text) + padding * 2);
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, target != null ? target.getLayoutDirection() : getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left;
        if (horizontal == Gravity.LEFT) left = offsetX;
        else if (horizontal == Gravity.CENTER_HORIZONTAL) left = (width - w) / 2f;
        else left = width - w - offsetX;
        float top;
        if (vertical == Gravity.BOTTOM) top = height - h - offsetY;
        else if (vertical == Gravity.CENTER_VERTICAL) top = (height - h) / 2f;
        else top = offsetY;
        return new RectF(left, top, left + w, top + h);
    }

    private void drawBadge(Canvas canvas, int width, int height) {
        if (text == null) return;
        RectF rect = badgeRect(width, height);
        bgPaint.setColor(backgroundColor);
        if (showShadow) bgPaint.setShadowLayer(dp(1), 0, dp(1), 0x55000000);
        else bgPaint.clearShadowLayer();
        float radius = rect.height() / 2f;
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        if (!text.isEmpty()) {
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, rect.centerX(), baseline, textPaint);
        }
    }

    private final class BadgeDrawable extends Drawable {
        @Override
        public void draw(@NonNull Canvas canvas) {
            drawBadge(canvas, getBounds().width(), getBounds().height());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
