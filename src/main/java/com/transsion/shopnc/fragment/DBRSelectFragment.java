/*
 * Offers a two-column grid of distributors to tick and then either returns the choice to the
 * calling activity or saves it on the server. The "key_from" argument picks the mode in onCreate.
 * "from_register" loads the distributors of an area and pre-marks the ids passed in; any other
 * value loads the user's own list with server-side selection flags. Load callbacks parse the JSON
 * and post the list to dbrAdapter, built in onCreateView, through the Handler made in onCreate.
 * submit collects the items whose selected flag the adapter's taps have set.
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
 * select dbr
 */

public class DBRSelectFragment extends BaseFragment {

    /**
     * Only the exact string "from_register" switches both the initial load and submit to the
     * register path.
     */
    private String from;
    /**
     * Sent as area_id by getDistributorList; null unless the argument was given.
     */
    private String areaId = null;
    /**
     * Ids marked as selected when the area list arrives; null when none were passed.
     */
    private ArrayList<String> distributor;

    @BindView(R.id.dbrRv)
    RecyclerView dbrRv;

    /**
     * Built in onCreate before any load starts, so load callbacks can always post through it.
     */
    private Handler handler;

    /**
     * Assigned in onCreateView; submit does nothing while it is null.
     */
    private DistributorAdapter dbrAdapter;

    private static final String TAG = "DBRSelectFragment";

    /**
     * Model for one cell; selected is shared between the adapter, which toggles it, and submit,
     * which reads it.
     */
    class Distributor{
        public boolean selected;
        public String name;
        public String id;
    }

    /**
     * Walks the adapter data once, building a comma list of ids, a matching comma list of names
     * and an ArrayList of ids, all in display order. For selected items with ids 3 and 8 and names
     * A and B this gives "3,8", "A,B" and [3, 8]. An empty data list does nothing at all.
     */
    @OnClick(R.id.submit)
    void submit(){
        StatisticsUtil.clickEvent("DBRSelectFragment","SelectDBR_Submit");
        if(dbrAdapter != null){
            List<Distributor> list = dbrAdapter.getData();
            ArrayList<String> idSelected = new ArrayList<>();
            if(list != null && list.size() > 0){
                StringBuilder sb = new StringBuilder();
                StringBuilder nameSb = new StringBuilder();
                // Stays true until the first selected item, so it keeps the separator off the
                // front and marks an empty choice.
                boolean first = true;
                for(Distributor distributor : list){
                    if(distributor.selected){
                        if(!first){
                            sb.append(',');
                            nameSb.append(',');
                        }else {
                            first = false;
                        }
                        sb.append(distributor.id);
                        nameSb.append(distributor.name);
                        idSelected.add(distributor.id);
                    }
                }
                String selected = sb.toString();
                if(!first){
                    // Register mode returns the ids as the string-list extra "result_dbr_id" and
                    // the names as the comma string "result_dbr_name", then closes with RESULT_OK;
                    // other modes post the comma id list.
                    if("from_register".equals(from)){
                        Activity activity = getActivity();
                        if(activity != null){
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("result_dbr_id",idSelected);
                            intent.putExtra("result_dbr_name",nameSb.toString());
                            activity.setResult(Activity.RESULT_OK,intent);
                            activity.finish();
                        }
                    }else {
                        submitDbr(selected);
                    }
                }else {
                    // Only reached with nothing selected, when selected is always empty, so the
                    // toast always appears here.
                    if(TextUtils.isEmpty(selected)){
                        showToast("Please select at least one distributor");
                    }
                }
            }
        }
    }

    /**
     * A null areaId or id list is not put in the bundle and is read back as null in onCreate.
     */
    public static DBRSelectFragment newInstance(String from,String areaId,ArrayList<String> distributor){
        Bundle args = new Bundle();
        args.putString("key_from",from);
        if(areaId != null){
            args.putString("areaId",areaId);
        }
        if(distributor != null){
            args.putStringArrayList("dbr",distributor);
        }
        DBRSelectFragment fragment = new DBRSelectFragment();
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
        // Loading starts before the view exists; the posted update touches dbrAdapter, which
        // onCreateView sets.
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
        setContentView(R.layout.fragment_dbr_select);
        ButterKnife.bind(this,view);
        initView();
        initData();
        initEvent();

        // Two cells per row; the adapter starts empty and each successful load swaps its data.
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
     * Fetches the user's saved distributors, posting only the user key. The body's
     * datas.distributors object maps arbitrary keys to entries with distributor_id,
     * distributor_name and is_select, which becomes the initial selected flag.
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
                    // A missing datas object throws here and the generic catch hides it, leaving
                    // nothing to show.
                    JSONObject distributors = dataJSO.optJSONObject("distributors");
                    if(distributors != null){
                        Iterator<String> iter = distributors.keys();
                        while (iter.hasNext()){
                            String k = iter.next();
                            // A non-object entry throws on the next line; the loop stops, but
                            // earlier entries stay in the list and are shown.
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

                // No parsed entries means no update, so the grid keeps its previous data.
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
     * Fetches every distributor of areaId; the raw body goes to handleResponse, which applies the
     * pre-selection.
     */
    private void getDistributorList(){
        Map<String,String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);

        // A null area is kept as an empty string, both in the field and in the area_id form value.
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
     * Saves the comma-joined ids under the "distributors" field and finishes the activity on
     * success.
     */
    private void submitDbr(String dbr){

        Map<String,String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);
        form.put("distributors",dbr);

        HttpNetwork.asyncPost(ApiUrl.getEditMyDbrUrl(), form, new HttpCallback() {
            // Failures are ignored: no message is shown and the activity stays open.
            @Override
            public void onFailure(int errorCode, Exception e) {
            }

            @Override
            public void onSuccess(String body) {
                Activity activity = getActivity();
                if(activity != null){
                    activity.finish();
                }
            }
        });
    }

    /**
     * Reads datas as an array and builds one cell per entry, marking it selected when its
     * distributor_id is among the argument ids. With argument ids 2 and 7 and a response listing
     * 2, 4 and 7, cells 2 and 7 start selected. An empty response is ignored.
     */
    private void handleResponse(String response){
        Logger.t(TAG).d(response);
        if(!TextUtils.isEmpty(response)){
            final List<Distributor> list = new ArrayList<>();
            try{
                JSONObject data = new JSONObject(response);
                JSONArray dataJSA = data.optJSONArray("datas");
                // If datas is missing or not an array this throws; the catch keeps the list empty
                // and the adapter is left alone.
                int len = dataJSA.length();
                // Built before the loop because the loop's local distributor hides the field of
                // the same name.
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

    /**
     * Empty hooks, run by onCreateView after binding.
     */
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
     * Renders each Distributor into fragment_dbr_select_item and handles the tap that toggles it.
     */
    public class DistributorAdapter extends BaseQuickAdapter<Distributor, BaseViewHolder>{

        public DistributorAdapter(List<Distributor> data) {
            super(R.layout.fragment_dbr_select_item, data);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final Distributor distributor) {
            // Cell and arrow both reflect selected; the text is category_light when selected and
            // black otherwise.
            baseViewHolder.getView(R.id.dbr).setSelected(distributor.selected);
            baseViewHolder.getView(R.id.arrow).setSelected(distributor.selected);
            baseViewHolder.setText(R.id.text,distributor.name);
            if(distributor.selected){
                baseViewHolder.setTextColor(R.id.text,getResources().getColor(R.color.category_light));
            }else {
                baseViewHolder.setTextColor(R.id.text,getResources().getColor(R.color.black));
            }
            // Re-registered on each bind so the click always acts on the item now in this recycled
            // holder.
            baseViewHolder.getView(R.id.dbr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the shared model, then redraws just this position so convert shows the
                    // new state.
                    distributor.selected = !distributor.selected;
                    notifyItemChanged(baseViewHolder.getAdapterPosition());
                }
            });
        }
    }
}
