/*
 * Binds the views of a goods-detail layout to fields of a GoodsDetailActivity, wires debounced
 * click listeners that forward to methods on that activity, and copies six resource colors into
 * it. All of the work happens in the constructor, in one pass over the source view tree. Each view
 * that gets a listener is also kept in one of the view* fields so that unbind can detach that
 * listener later. unbind then clears the activity's view fields and those listeners, and it must
 * run at most once per binding, because a second call throws.
 */
package com.transsion.shopnc.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;
import com.transsion.shopnc.R;
import com.transsion.shopnc.widget.TouchyRecyclerView;

/**
 * Implements butterknife's Unbinder, so the activity can keep this object and release every
 * binding through one unbind call.
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null by unbind, and the unbind guard
   * uses that null to detect a second call.
   */
  private GoodsDetailActivity target;

  /**
   * Each of the nineteen view* fields holds a view that received a click listener in the
   * constructor. unbind calls setOnClickListener(null) on each of them without a null check, so
   * the constructor has to assign every one.
   */
  private View view2131624307;

  private View view2131624315;

  private View view2131624271;

  private View view2131624272;

  private View view2131624273;

  private View view2131624290;

  private View view2131624283;

  private View view2131624292;

  private View view2131624263;

  private View view2131624265;

  private View view2131624285;

  private View view2131624286;

  private View view2131624335;

  private View view2131624330;

  private View view2131624267;

  private View view2131624282;

  private View view2131624329;

  private View view2131624254;

  private View view2131624311;

  /**
   * Uses the window's decor view as the search root, so every lookup covers the whole window. The
   * activity's content view must already be set, or the required lookups below fail.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    // One scratch variable, reused for every view that needs a field, a listener, or both, before
    // it is stored.
    View view;
    // findRequiredViewAsType finds the view and casts it to the given class, failing with an
    // exception if either step fails. The quoted string only names the field or method in that
    // exception's message.
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.coverIv, "field 'coverIv'", ImageView.class);
    target.goodsTitle = Utils.findRequiredViewAsType(source, R.id.goodsTitle, "field 'goodsTitle'", TextView.class);
    target.cashbackTv = Utils.findRequiredViewAsType(source, R.id.goodsCashbackTv, "field 'cashbackTv'", TextView.class);
    target.clrCashbackTv = Utils.findRequiredViewAsType(source, R.id.clr_cashbackTv, "field 'clrCashbackTv'", TextView.class);
    // Plain findRequiredView with no cast, because these fields are declared as View.
    target.show_area = Utils.findRequiredView(source, R.id.show_area, "field 'show_area'");
    target.sellingPoint = Utils.findRequiredViewAsType(source, R.id.sellingPoint, "field 'sellingPoint'", TextView.class);
    target.money_type = Utils.findRequiredViewAsType(source, R.id.money_type, "field 'money_type'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailPrice, "field 'price'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", TextView.class);
    // The same view serves as a field and as a click target, so it is stored twice: in the
    // activity field, and in view2131624307 for unbind.
    view = Utils.findRequiredView(source, R.id.llGoodsDetailPromotion, "field 'llGoodsDetailPromotion' and method 'showPromotion'");
    target.llGoodsDetailPromotion = view;
    view2131624307 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks. The clicked view p0 is ignored,
    // and the call goes straight to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPromotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewArea, "field 'reviewArea' and method 'onReviewClick'");
    target.reviewArea = view;
    view2131624315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReviewClick();
      }
    });
    target.indicator_product = Utils.findRequiredView(source, R.id.indicator_product, "field 'indicator_product'");
    target.indicator_detail = Utils.findRequiredView(source, R.id.indicator_detail, "field 'indicator_detail'");
    target.indicator_reviews = Utils.findRequiredView(source, R.id.indicator_reviews, "field 'indicator_reviews'");
    // Finding the view and then calling castView has the same effect as findRequiredViewAsType. It
    // yields the TextView for product, which gets no listener here.
    view = Utils.findRequiredView(source, R.id.product, "field 'product'");
    target.product = Utils.castView(view, R.id.product, "field 'product'", TextView.class);
    // The click target for showProduct is the separate show_info view, not the product text, so
    // product stays a plain field.
    view = Utils.findRequiredView(source, R.id.show_info, "method 'showProduct'");
    view2131624271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.details, "field 'details'");
    target.details = Utils.castView(view, R.id.details, "field 'details'", TextView.class);
    // Clicks on the show_product view call showDetail, while the details field below is bound to a
    // different id.
    view = Utils.findRequiredView(source, R.id.show_product, "method 'showDetail'");
    view2131624272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetail();
      }
    });
    target.tvGoodsDetailPromotion = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailPromotion, "field 'tvGoodsDetailPromotion'", TextView.class);
    target.tvGoodsDetailPromotion1 = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailPromotion1, "field 'tvGoodsDetailPromotion1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_reviews, "field 'bar_reviews'");
    target.bar_reviews = Utils.castView(view, R.id.bar_reviews, "field 'bar_reviews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_reviews, "method 'showReviews'");
    view2131624273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showReviews();
      }
    });
    target.dbrSelling = Utils.findRequiredView(source, R.id.dbrSelling, "field 'dbrSelling'");
    target.comments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'comments'", TextView.class);
    target.commendRv = Utils.findRequiredViewAsType(source, R.id.commendRv, "field 'commendRv'", RecyclerView.class);
    target.goodsPager = Utils.findRequiredViewAsType(source, R.id.goodsPager, "field 'goodsPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    // favorite holds the icon as an ImageView, while the click handler onFavoriteClick sits on the
    // enclosing favoriteArea view.
    view = Utils.findRequiredView(source, R.id.favorite, "field 'favorite'");
    target.favorite = Utils.castView(view, R.id.favorite, "field 'favorite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.favoriteArea, "method 'onFavoriteClick'");
    view2131624290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClick();
      }
    });
    target.descNum = Utils.findRequiredViewAsType(source, R.id.descNum, "field 'descNum'", TextView.class);
    target.serviceNum = Utils.findRequiredViewAsType(source, R.id.serviceNum, "field 'serviceNum'", TextView.class);
    target.deliveryNum = Utils.findRequiredViewAsType(source, R.id.deliveryNum, "field 'deliveryNum'", TextView.class);
    // cartArea is cast to ViewGroup and also takes the goHomeCart listener, so one view serves
    // both roles.
    view = Utils.findRequiredView(source, R.id.cartArea, "field 'cartArea' and method 'goHomeCart'");
    target.cartArea = Utils.castView(view, R.id.cartArea, "field 'cartArea'", ViewGroup.class);
    view2131624283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHomeCart();
      }
    });
    target.selectedInfo = Utils.findRequiredViewAsType(source, R.id.selectedInfo, "field 'selectedInfo'", TextView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.tmpView = Utils.findRequiredView(source, R.id.tmpView, "field 'tmpView'");
    // shopArea is bound here as a plain field, and the same id is looked up again further down to
    // attach goodsChat.
    target.shopArea = Utils.findRequiredView(source, R.id.shopArea, "field 'shopArea'");
    target.tvGoodsDetailInfo1 = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailInfo1, "field 'tvGoodsDetailInfo1'", TextView.class);
    target.tvGoodsDetailInfo2 = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailInfo2, "field 'tvGoodsDetailInfo2'", TextView.class);
    target.goodsDetailInfoArea = Utils.findRequiredView(source, R.id.goodsDetailInfoArea, "field 'goodsDetailInfoArea'");
    target.stock = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clr_bg, "field 'clr_bg'");
    target.clr_bg = view;
    // The clrClose id is wired to closeClr. Further down, the separate clr_close id is wired to
    // clrClose, so the two close targets call different methods.
    view = Utils.findRequiredView(source, R.id.clrClose, "method 'closeClr'");
    view2131624292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClr();
      }
    });
    target.specSv = Utils.findRequiredView(source, R.id.specSv, "field 'specSv'");
    target.clr_goodsTitle = Utils.findRequiredViewAsType(source, R.id.clr_goodsTitle, "field 'clr_goodsTitle'", TextView.class);
    target.clr_money_type = Utils.findRequiredViewAsType(source, R.id.clr_money_type, "field 'clr_money_type'", TextView.class);
    target.clr_price = Utils.findRequiredViewAsType(source, R.id.clr_price, "field 'clr_price'", TextView.class);
    target.goodsClrIv = Utils.findRequiredViewAsType(source, R.id.goodsClrIv, "field 'goodsClrIv'", ImageView.class);
    target.specRv = Utils.findRequiredViewAsType(source, R.id.specRv, "field 'specRv'", RecyclerView.class);
    // clr_num is bound as an EditText. The minus and add buttons below only call addMinus and
    // addNum, and whatever they do to the quantity happens inside the activity.
    target.clr_num = Utils.findRequiredViewAsType(source, R.id.clr_num, "field 'clr_num'", EditText.class);
    target.clr_stock = Utils.findRequiredViewAsType(source, R.id.clr_stock, "field 'clr_stock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clr_num_minus, "field 'clr_num_minus' and method 'addMinus'");
    target.clr_num_minus = view;
    view2131624263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.clr_num_add, "field 'clr_num_add' and method 'addNum'");
    target.clr_num_add = view;
    view2131624265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNum();
      }
    });
    target.fragll = Utils.findRequiredViewAsType(source, R.id.fragll, "field 'fragll'", ViewGroup.class);
    // The field tvGoodsDetailcart is filled from the view with id cart.
    target.tvGoodsDetailcart = Utils.findRequiredViewAsType(source, R.id.cart, "field 'tvGoodsDetailcart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addToCart, "field 'addToCart' and method 'addToCart'");
    target.addToCart = view;
    view2131624285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyNow, "field 'buyNow' and method 'buyNow'");
    target.buyNow = view;
    view2131624286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyNow();
      }
    });
    target.pkgArea = Utils.findRequiredView(source, R.id.pkgArea, "field 'pkgArea'");
    target.pkgTv = Utils.findRequiredViewAsType(source, R.id.pkgTv, "field 'pkgTv'", TextView.class);
    target.pkgMoney = Utils.findRequiredViewAsType(source, R.id.pkgMoney, "field 'pkgMoney'", TextView.class);
    target.pkgMoneyType = Utils.findRequiredViewAsType(source, R.id.pkgMoneyType, "field 'pkgMoneyType'", TextView.class);
    // The field pkgRv comes from the id goodsDetailPkgRv and is cast to TouchyRecyclerView. The
    // separate id pkgRv, two lines down, is the one that receives onPkgRvClick.
    view = Utils.findRequiredView(source, R.id.goodsDetailPkgRv, "field 'pkgRv'");
    target.pkgRv = Utils.castView(view, R.id.goodsDetailPkgRv, "field 'pkgRv'", TouchyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pkgRv, "method 'onPkgRvClick'");
    view2131624335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPkgRvClick();
      }
    });
    target.pkgSoldOut = Utils.findRequiredView(source, R.id.pkgSoldOut, "field 'pkgSoldOut'");
    target.stepRv = Utils.findRequiredViewAsType(source, R.id.stepRv, "field 'stepRv'", RecyclerView.class);
    target.buyStepRv = Utils.findRequiredViewAsType(source, R.id.buyStepRv, "field 'buyStepRv'", RecyclerView.class);
    // pkgTv was already bound as a field above. This second lookup only attaches openPkgDetail to
    // the same view.
    view = Utils.findRequiredView(source, R.id.pkgTv, "method 'openPkgDetail'");
    view2131624330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPkgDetail();
      }
    });
    // back has a click handler but no activity field, so only view2131624267 keeps a reference to
    // it.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131624267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // This is the second lookup of shopArea, adding the goodsChat listener. The field set earlier
    // and view2131624282 end up pointing to the same view.
    view = Utils.findRequiredView(source, R.id.shopArea, "method 'goodsChat'");
    view2131624282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodsChat();
      }
    });
    // details is already the activity's TextView field. This lookup adds viewDetail to that same
    // view, which is separate from the show_product target that calls showDetail.
    view = Utils.findRequiredView(source, R.id.details, "method 'viewDetail'");
    view2131624329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.clr_close, "method 'clrClose'");
    view2131624254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clrClose();
      }
    });
    // selectedArea gets only a listener. The text shown in it is held by the selectedInfo field.
    view = Utils.findRequiredView(source, R.id.selectedArea, "method 'selectedArea'");
    view2131624311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedArea();
      }
    });

    // The colors are resolved through ContextCompat with the source view's context, and they are
    // stored as plain ints in the activity. unbind never clears them.
    Context context = source.getContext();
    target.discountColor = ContextCompat.getColor(context, R.color.promotion_discount);
    // cashbackColor and lightColor both read category_light, so they always hold the same value.
    target.cashbackColor = ContextCompat.getColor(context, R.color.category_light);
    target.gray_invalid = ContextCompat.getColor(context, R.color.cf7f7f7);
    target.gray_bg = ContextCompat.getColor(context, R.color.gray_bg);
    target.lightColor = ContextCompat.getColor(context, R.color.category_light);
    target.grayColor = ContextCompat.getColor(context, R.color.category_type);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once
    // after a successful bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means that once the first unbind has started, any later
    // call hits the guard above.
    this.target = null;

    // Every view field that the constructor set on the activity is nulled here, including fields
    // that share a view with a listener. After this point the activity must not touch those
    // fields.
    target.coverIv = null;
    target.goodsTitle = null;
    target.cashbackTv = null;
    target.clrCashbackTv = null;
    target.show_area = null;
    target.sellingPoint = null;
    target.money_type = null;
    target.price = null;
    target.shopName = null;
    target.llGoodsDetailPromotion = null;
    target.reviewArea = null;
    target.indicator_product = null;
    target.indicator_detail = null;
    target.indicator_reviews = null;
    target.product = null;
    target.details = null;
    target.tvGoodsDetailPromotion = null;
    target.tvGoodsDetailPromotion1 = null;
    target.bar_reviews = null;
    target.dbrSelling = null;
    target.comments = null;
    target.commendRv = null;
    target.goodsPager = null;
    target.pageIndicatorView = null;
    target.favorite = null;
    target.descNum = null;
    target.serviceNum = null;
    target.deliveryNum = null;
    target.cartArea = null;
    target.selectedInfo = null;
    target.sv = null;
    target.tmpView = null;
    target.shopArea = null;
    target.tvGoodsDetailInfo1 = null;
    target.tvGoodsDetailInfo2 = null;
    target.goodsDetailInfoArea = null;
    target.stock = null;
    target.clr_bg = null;
    target.specSv = null;
    target.clr_goodsTitle = null;
    target.clr_money_type = null;
    target.clr_price = null;
    target.goodsClrIv = null;
    target.specRv = null;
    target.clr_num = null;
    target.clr_stock = null;
    target.clr_num_minus = null;
    target.clr_num_add = null;
    target.fragll = null;
    target.tvGoodsDetailcart = null;
    target.addToCart = null;
    target.buyNow = null;
    target.pkgArea = null;
    target.pkgTv = null;
    target.pkgMoney = null;
    target.pkgMoneyType = null;
    target.pkgRv = null;
    target.pkgSoldOut = null;
    target.stepRv = null;
    target.buyStepRv = null;

    // Each stored click target has its listener removed before its reference is dropped, so the
    // view no longer calls back into the activity. All nineteen view* fields are handled, in the
    // same order they were assigned.
    view2131624307.setOnClickListener(null);
    view2131624307 = null;
    view2131624315.setOnClickListener(null);
    view2131624315 = null;
    view2131624271.setOnClickListener(null);
    view2131624271 = null;
    view2131624272.setOnClickListener(null);
    view2131624272 = null;
    view2131624273.setOnClickListener(null);
    view2131624273 = null;
    view2131624290.setOnClickListener(null);
    view2131624290 = null;
    view2131624283.setOnClickListener(null);
    view2131624283 = null;
    view2131624292.setOnClickListener(null);
    view2131624292 = null;
    view2131624263.setOnClickListener(null);
    view2131624263 = null;
    view2131624265.setOnClickListener(null);
    view2131624265 = null;
    view2131624285.setOnClickListener(null);
    view2131624285 = null;
    view2131624286.setOnClickListener(null);
    view2131624286 = null;
    view2131624335.setOnClickListener(null);
    view2131624335 = null;
    view2131624330.setOnClickListener(null);
    view2131624330 = null;
    // back has no activity field, so this pair is the only place where its listener is released.
    view2131624267.setOnClickListener(null);
    view2131624267 = null;
    // shopArea's goodsChat listener is cleared through view2131624282, and the activity's shopArea
    // field was already nulled above.
    view2131624282.setOnClickListener(null);
    view2131624282 = null;
    view2131624329.setOnClickListener(null);
    view2131624329 = null;
    view2131624254.setOnClickListener(null);
    view2131624254 = null;
    // This is the last stored click target. After this call the binding holds no views and no
    // activity.
    view2131624311.setOnClickListener(null);
    view2131624311 = null;
  }
}
