// Stand-in for the BadgeView library's Badge (q.rorbin.badgeview): a badge bound to a target view;
// every setter returns the badge for chaining.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View targetView);

    Badge setBadgeNumber(int badgeNum);

    /** null hides the badge, "" shows a plain dot, other text shows a pill with the text. */
    Badge setBadgeText(String badgeText);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeGravity(int gravity);

    Badge setShowShadow(boolean showShadow);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

}
