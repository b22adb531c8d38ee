/*
 * Lets the user pick distributors from a two-column grid and then either hands the chosen ids back
 * to the calling activity or posts them to the server. onCreate reads the arguments and starts one
 * of two loads. When "key_from" is "from_register" it fetches the distributors of an area and
 * pre-selects the ids passed in; otherwise it fetches the user's own list, whose selection flags
 * come from the response. Each load parses JSON in its callback and posts the finished list to
 * dbrAdapter, which onCreateView creates, through the Handler made in onCreate. Taps flip an
 * item's selected flag, and submit reads those flags back from the adapter.
 */
package com.transsion.shopnc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.groupview.TitleView;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * maintain dbr
 */

public class DBRMaintainFragment extends BaseFragment {

    /**
     * Mode switch read from the "key_from" argument; only the exact value "from_register" selects
     * the register path in onCreate and submit.
     */
    private String from;
    /**
     * Area sent as area_id when loading by area; it is null when the argument is absent and
     * becomes an empty string before the request.
     */
    private String areaId = null;
    /**
     * Distributor ids to pre-select in the register list; null when no list was passed.
     */
    private ArrayList<String> distributor;

    @BindView(R.id.titleView)
    TitleView mTitleView;
    @BindView(R.id.dbrRv)
    RecyclerView dbrRv;

    /**
     * Created in onCreate; network callbacks post their adapter updates through it so they run on
     * the thread that created the fragment.
     */
    private Handler handler;

    /**
     * Created in onCreateView; submit and both load callbacks read it, and submit does nothing
     * while it is still null.
     */
    private DistributorAdapter dbrAdapter;

    private static final String TAG = "DBRMaintainFragment";

    /**
     * One grid cell. selected starts from the response or the pre-selected ids, is flipped by taps
     * in the adapter and is read by submit.
     */
    class Distributor{
        public boolean selected;
        public String name;
        public String id;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Joins the ids of all selected items with commas in list order, e.g. items with ids 3, 5 and
     * 8 where 3 and 8 are selected give "3,8". An empty or missing data list does nothing, not
     * even the toast.
     */
    @OnClick(R.id.submit)
    void submit(){
        StatisticsUtil.clickEvent("DBRMaintainFragment","SelectDBR_Submit");
        if(dbrAdapter != null){
            List<Distributor> list = dbrAdapter.getData();
            if(list != null && list.size() > 0){
                StringBuilder sb = new StringBuilder();
                // Stays true until the first selected item, so it keeps the comma off the front
                // and also tells whether anything was chosen.
                boolean first = true;
                for(Distributor distributor : list){
                    if(distributor.selected){
                        if(!first){
                            sb.append(',');
                        }else {
                            first = false;
                        }
                        sb.append(distributor.id);
                    }
                }
                String selected = sb.toString();
                if(!first){
                    // Register mode returns the comma list as the "result_dbr_id" string extra
                    // with RESULT_OK and closes the activity; any other mode sends it to the
                    // server.
                    if("from_register".equals(from)){
                        Activity activity = getActivity();
                        if(activity != null){
                            Intent intent = new Intent();
                            intent.putExtra("result_dbr_id",selected);
                            activity.setResult(Activity.RESULT_OK,intent);
                            activity.finish();
                        }
                    }else {
                        submitDbr(selected);
                    }
                }else {
                    // Reached only when nothing was selected, so selected is always empty here and
                    // the toast always shows.
                    if(TextUtils.isEmpty(selected)){
                        showToast("Please select at least one distributor");
                    }
                }
            }
        }
    }

    /**
     * Packs the arguments that onCreate reads back; a null areaId or id list is left out of the
     * bundle, and onCreate then reads it as null.
     */
    public static DBRMaintainFragment newInstance(String from,String areaId,ArrayList<String> distributor){
        Bundle args = new Bundle();
        args.putString("key_from",from);
        if(areaId != null){
            args.putString("areaId",areaId);
        }
        if(distributor != null){
            args.putStringArrayList("dbr",distributor);
        }
        DBRMaintainFragment fragment = new DBRMaintainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            from = args.getString("key_from");
            areaId = args.getString("areaId");
            distributor = args.getStringArrayList("dbr");
        }
        handler = new Handler();
        // The load starts here, before onCreateView creates dbrAdapter; the posted update uses
        // dbrAdapter when it runs.
        if("from_register".equals(from)){
            getDistributorList();
        }else {
            getMyDistributorList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_dbr_maintain);
        ButterKnife.bind(this,view);
        initView();
        initData();
        initEvent();

        // Title bar with a left arrow that finishes the host activity without setting a result.
        mTitleView.setAllText(R.mipmap.icon_arrar_left, "Maintain Your DBRs", null);
        mTitleView.setAllListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        },null,null);

        // Two cells per row; the adapter starts empty and is replaced wholesale by setNewData when
        // a load succeeds.
        dbrRv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        dbrAdapter = new DistributorAdapter(new ArrayList<Distributor>());
        dbrRv.setAdapter(dbrAdapter);
        dbrAdapter.bindToRecyclerView(dbrRv);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Loads the user's current distributors by posting the user key. The response is read as
     * datas.distributors, an object whose values each carry distributor_id, distributor_name and
     * is_select; list order follows the key iteration of that object.
     */
    private void getMyDistributorList(){
        Map<String,String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);

        HttpNetwork.asyncPost(ApiUrl.getMyDbrUrl(HttpNetwork.key), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                Logger.d("address list got no data");
            }

            @Override
            public void onSuccess(String body) {
                final List<Distributor> list = new ArrayList<>();
                try{
                    JSONObject data = new JSONObject(body);
                    JSONObject dataJSO= data.optJSONObject("datas");
                    // If datas is missing, dataJSO is null and this call throws; the generic catch
                    // swallows it and nothing is shown.
                    JSONObject distributors = dataJSO.optJSONObject("distributors");
                    if(distributors != null){
                        Iterator<String> iter = distributors.keys();
                        while (iter.hasNext()){
                            String k = iter.next();
                            // A value that is not an object makes jsonObject null and stops the
                            // loop with an exception; items parsed before it are still shown.
                            JSONObject jsonObject = distributors.optJSONObject(k);
                            String distributor_id = jsonObject.optString("distributor_id");
                            String distributor_name = jsonObject.optString("distributor_name");
                            boolean is_select = jsonObject.optBoolean("is_select");
                            Distributor distributor = new Distributor();
                            distributor.id = distributor_id;
                            distributor.name = distributor_name;
                            distributor.selected = is_select;
                            list.add(distributor);
                        }

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // An empty result leaves the adapter untouched; otherwise the list replaces its
                // data on the handler's thread.
                if(list != null && list.size() > 0){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dbrAdapter.setNewData(list);
                        }
                    });
                }
            }
        });
    }


    /**
     * Loads all distributors for areaId and hands the raw body to handleResponse, which applies
     * the pre-selected ids.
     */
    private void getDistributorList(){
        Map<String,String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);

        // A null area is stored back as an empty string, so it is sent as an empty area_id rather
        // than left out.
        if(areaId == null){
            areaId = "";
        }
        form.put("area_id",areaId);

        HttpNetwork.asyncPost(ApiUrl.getDbrUrl(), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                Logger.d("address list got no data");
            }

            @Override
            public void onSuccess(String body) {
                handleResponse(body);
            }
        });
    }

    /**
     * Posts the comma-joined ids as the "distributors" form field. On success it shows a
     * confirmation and closes the activity; on failure it only shows an error toast and stays
     * open.
     */
    private void submitDbr(String dbr){

        Map<String,String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);
        form.put("distributors",dbr);

        HttpNetwork.asyncPost(ApiUrl.getEditMyDbrUrl(), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                showToast("something error");
            }

            @Override
            public void onSuccess(String body) {
                Activity activity = getActivity();
                if(activity != null){
                    showToast("We have received your application, please wait for the review !");
                    activity.finish();
                }
            }
        });
    }

    /**
     * Parses datas as an array of distributor objects and marks each one selected when its
     * distributor_id is among the ids passed as arguments. For example, pre-selected ids 2 and 7
     * with response ids 2, 4 and 7 give three cells, with 2 and 7 selected. An empty response does
     * nothing.
     */
    private void handleResponse(String response){
        Logger.t(TAG).d(response);
        if(!TextUtils.isEmpty(response)){
            final List<Distributor> list = new ArrayList<>();
            try{
                JSONObject data = new JSONObject(response);
                JSONArray dataJSA = data.optJSONArray("datas");
                // A missing datas array makes this throw; the catch leaves the list empty, so the
                // adapter is not updated.
                int len = dataJSA.length();
                // The set is filled before the loop because inside the loop the name distributor
                // refers to the new local item, not the field.
                HashSet<String> set = new HashSet<>();
                if(distributor != null){
                    set.addAll(distributor);
                }
                for(int i=0;i<len;i++){
                    JSONObject jsonObject = dataJSA.optJSONObject(i);
                    Distributor distributor = new Distributor();
                    distributor.id = jsonObject.optString("distributor_id");
                    distributor.name = jsonObject.optString("distributor_name");
                    if(set.contains(distributor.id)){
                        distributor.selected = true;
                    }
                    list.add(distributor);
                }

            }catch (JSONException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

            if(list != null && list.size() > 0){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dbrAdapter.setNewData(list);
                    }
                });
            }
        }
    }

    public class DistributorAdapter extends BaseQuickAdapter<Distributor, BaseViewHolder>{

        public DistributorAdapter(List<Distributor> data) {
            super(R.layout.fragment_dbr_select_item, data);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final Distributor distributor) {
            // Both the cell and its arrow take the selected state, and the text is category_light
            // when selected and black otherwise.
            baseViewHolder.getView(R.id.dbr).setSelected(distributor.selected);
            baseViewHolder.getView(R.id.arrow).setSelected(distributor.selected);
            baseViewHolder.setText(R.id.text,distributor.name);
            if(distributor.selected){
                baseViewHolder.setTextColor(R.id.text,getResources().getColor(R.color.category_light));
            }else {
                baseViewHolder.setTextColor(R.id.text,getResources().getColor(R.color.black));
            }
            // The listener is set again on every bind so it captures the item now shown in this
            // recycled holder.
            baseViewHolder.getView(R.id.dbr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the model itself, then redraws only this position so convert reapplies
                    // the selected look.
                    distributor.selected = !distributor.selected;
                    notifyItemChanged(baseViewHolder.getAdapterPosition());
                }
            });
        }
    }
}
