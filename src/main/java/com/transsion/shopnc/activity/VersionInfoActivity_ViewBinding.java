/*
 * ButterKnife binder for VersionInfoActivity: it looks up the title view, the icon and the two
 * text views by id and assigns them to the activity's fields. unbind clears them again.
 */
package com.transsion.shopnc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;
import com.transsion.shopnc.groupview.TitleView;

public class VersionInfoActivity_ViewBinding implements Unbinder
{
    private VersionInfoActivity target;

    @UiThread
    public VersionInfoActivity_ViewBinding(VersionInfoActivity target)
    {
        // The window's decor view is used as the root, so views anywhere in the activity's layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VersionInfoActivity_ViewBinding(VersionInfoActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted field name is used in that error message.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview_versioninfo, "field 'mTitleView'", TitleView.class);
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv_versioninfo, "field 'iv'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_versioninfo_name, "field 'tvName'", TextView.class);
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_versioninfo_versioname, "field 'tvVersionName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        VersionInfoActivity target = this.target;
        // A second unbind throws. The target reference is dropped before the fields are cleared,
        // so this binder no longer holds the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.iv = null;
        target.tvName = null;
        target.tvVersionName = null;
    }
}
