/*
 * Shows the user's saved invoices beside a "no invoice" row and a form for adding a new one.
 * onCreateView builds the views, then starts two independent asyncPost requests: one for the
 * invoice list and one for the allowed content texts. Each reply is parsed inside its callback
 * into a fresh list, and the shared list is swapped through the main-looper handler before the
 * adapter is notified. A pick or a "none" is posted on the default EventBus and the fragment pops
 * itself. Adding or deleting reloads the list only after the server accepts. invoiceId drives
 * which row appears checked and is cleared when that invoice is deleted.
 */
package com.transsion.shopnc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.bases.BaseFragment;
import com.transsion.shopnc.groupview.GXDialog;
import com.transsion.shopnc.model.Invoice;
import com.transsion.shopnc.network.HttpCallback;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.StatisticsUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Invoice management opened from order confirmation: lists the user's invoices, adds and deletes
 * them, and picks one (posts Invoice operate 3) or none (operate 4), then closes itself.
 */
public class InvoiceManagementFragment extends BaseFragment {

    /**
     * Also used as the screen name in StatisticsUtil click events.
     */
    private static final String TAG = "InvoiceManagementFragment";
    /**
     * Bundle key shared by newFragment and onCreate.
     */
    private static final String ARG_INVOICE_ID = "invoiceId";

    /** Id of the invoice the order uses now; null or empty = no invoice. */
    private String invoiceId;

    /**
     * Backs InvoiceAdapter. It is changed only inside handler runnables, so the ListView always
     * sees it change on the main thread.
     */
    private final List<Invoice> invoiceList = new ArrayList<>();
    /**
     * Backs contentAdapter. The ArrayAdapter wraps this same list, so it is cleared and refilled
     * in place rather than replaced.
     */
    private final List<String> contentList = new ArrayList<>();
    private InvoiceAdapter invoiceAdapter;
    private ArrayAdapter<String> contentAdapter;

    private ImageView ivNoneChecked;
    private EditText etTitle;
    private Spinner spContent;
    /**
     * The latest delete confirmation, kept so its own confirm click can cancel it.
     */
    private GXDialog mDialog;

    /**
     * Main-looper handler used to touch views and the backing lists from network callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * invoiceId may be null here; onCreate then reads it back as null, meaning no invoice is
     * chosen.
     */
    public static Fragment newFragment(String invoiceId) {
        Bundle args = new Bundle();
        args.putString(ARG_INVOICE_ID, invoiceId);
        InvoiceManagementFragment fragment = new InvoiceManagementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, invoiceId stays null, which means no invoice.
        if (getArguments() != null) {
            invoiceId = getArguments().getString(ARG_INVOICE_ID);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_invoice_management);

        // initView must run first, because the replies started by initData notify adapters that
        // initView creates.
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        ivNoneChecked = view.findViewById(R.id.invoiceNoneChecked);
        etTitle = view.findViewById(R.id.invoiceTitleEt);
        spContent = view.findViewById(R.id.invoiceContentSp);

        invoiceAdapter = new InvoiceAdapter(view.getContext());
        ListView listView = view.findViewById(R.id.invoiceList);
        listView.setAdapter(invoiceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes invoiceList directly; the adapter draws from the same list, so
                // rows and entries line up.
                Invoice invoice = invoiceList.get(position);
                // The list's own entry is marked and posted, so that entry keeps operate 3
                // afterwards.
                invoice.setOperate(3);
                choose(invoice);
            }
        });

        // The spinner shows contentList, which stays empty until the reply of
        // getInvoiceContentList arrives.
        contentAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, contentList);
        contentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spContent.setAdapter(contentAdapter);
        // Draws the tick on the none row from the invoiceId read in onCreate.
        updateNoneChecked();
    }

    @Override
    public void initData() {
        getInvoiceList();
        getInvoiceContentList();
    }

    @Override
    public void initEvent() {
        view.findViewById(R.id.invoiceBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        view.findViewById(R.id.invoiceNone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.clickEvent(TAG, "noInvoice");
                // A blank Invoice with no id and operate 4 stands for choosing no invoice.
                Invoice invoice = new Invoice();
                invoice.setOperate(4);
                choose(invoice);
            }
        });
        view.findViewById(R.id.invoiceAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.clickEvent(TAG, "addInvoice");
                // The title is trimmed, so a title of only spaces counts as empty.
                String title = etTitle.getText().toString().trim();
                // This is null when the spinner has no items, for example before the content list
                // has loaded or when it came back empty.
                Object content = spContent.getSelectedItem();
                if (TextUtils.isEmpty(title)) {
                    showToast("Please enter the invoice title");
                    etTitle.requestFocus();
                    return;
                }
                if (content == null) {
                    showToast("Please choose the invoice content");
                    return;
                }
                // Only the text of the selected content is sent, as inv_content.
                addInvoice(title, content.toString());
            }
        });
    }

    /**
     * Hands the choice to the order screen and closes.
     */
    private void choose(Invoice invoice) {
        // Posted before closing, so subscribers to Invoice on the default bus receive it.
        EventBus.getDefault().post(invoice);
        close();
    }

    private void close() {
        // getFragmentManager returns null once the fragment is detached, so a late click then does
        // nothing.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Pops the most recent back-stack transaction, which closes this screen only if that
            // transaction added it.
            fragmentManager.popBackStack();
        }
    }

    private void updateNoneChecked() {
        // The none row is ticked exactly when invoiceId is null or empty, which matches the
        // adapter's rule of then ticking no invoice row.
        ivNoneChecked.setImageResource(TextUtils.isEmpty(invoiceId) ? R.mipmap.img_choosed : R.mipmap.img_nochoose);
    }

    /**
     * datas.invoice_list[] of {inv_id, inv_title, inv_content}.
     */
    public void getInvoiceList() {
        HashMap<String, String> form = new HashMap<>();
        // The session key from login identifies the user to the server.
        form.put("key", HttpNetwork.key);
        HttpNetwork.asyncPost(ApiUrl.getUserInvoiceList(), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                showToast(getGXString(R.string.notice_getinfofromnet_error));
            }

            @Override
            public void onSuccess(String body) {
                // Built apart from the shared list, so a failed parse leaves the shown rows
                // untouched.
                final List<Invoice> list = new ArrayList<>();
                try {
                    JSONObject datas = new JSONObject(body).optJSONObject("datas");
                    // A reply without datas is ignored, and the old rows stay.
                    if (datas == null) {
                        return;
                    }
                    // An error field takes precedence over any list in the same reply.
                    if (datas.has("error")) {
                        showToast(datas.optString("error"));
                        return;
                    }
                    JSONArray array = datas.optJSONArray("invoice_list");
                    // A missing invoice_list skips the loop and leaves an empty list, which clears
                    // the rows below.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // Entries that are not objects are skipped, and missing keys become empty
                        // strings through optString.
                        if (item == null) {
                            continue;
                        }
                        Invoice invoice = new Invoice();
                        invoice.setId(item.optString("inv_id"));
                        invoice.setTitle(item.optString("inv_title"));
                        invoice.setContent(item.optString("inv_content"));
                        list.add(invoice);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On malformed JSON nothing is posted, so the previous rows remain.
                    return;
                }
                // The swap and the notify run together on the main thread, so the adapter never
                // sees a count that differs from the list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        invoiceList.clear();
                        invoiceList.addAll(list);
                        invoiceAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * datas.invoice_content_list[]: the content texts an invoice may have.
     */
    public void getInvoiceContentList() {
        HashMap<String, String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);
        HttpNetwork.asyncPost(ApiUrl.getInvoiceContentList(), form, new HttpCallback() {
            // A failed request shows no message and leaves the spinner's current entries.
            @Override
            public void onFailure(int errorCode, Exception e) {
            }

            @Override
            public void onSuccess(String body) {
                final List<String> list = new ArrayList<>();
                try {
                    JSONObject datas = new JSONObject(body).optJSONObject("datas");
                    // A missing datas or list yields an empty list, which empties the spinner
                    // below.
                    JSONArray array = datas == null ? null : datas.optJSONArray("invoice_content_list");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        String content = array.optString(i);
                        // Blank texts are dropped, so the spinner offers no empty choices.
                        if (!TextUtils.isEmpty(content)) {
                            list.add(content);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        contentList.clear();
                        contentList.addAll(list);
                        contentAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void addInvoice(String title, String content) {
        HashMap<String, String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);
        form.put("inv_title", title);
        form.put("inv_content", content);
        HttpNetwork.asyncPost(ApiUrl.getInvoiceAdd(), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                showToast(getGXString(R.string.notice_getinfofromnet_error));
            }

            @Override
            public void onSuccess(String body) {
                // failed shows any server error itself; in that case nothing is cleared and no
                // reload happens.
                if (failed(body)) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the title is reset; the spinner keeps its selected content for the
                        // next add.
                        etTitle.setText("");
                    }
                });
                // The list is reloaded from the server rather than updated locally, so the new row
                // carries the id the server assigned.
                getInvoiceList();
            }
        });
    }

    /**
     * Only the confirm listener sends the delete; closing the dialog any other way sends nothing.
     */
    public void delInvoice(final String id) {
        GXDialog.Builder builder = new GXDialog.Builder(getActivity());
        mDialog = builder.create("Delete?", "Confirm", "Cancel",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postDelInvoice(id);
                        if (mDialog != null) {
                            mDialog.cancel();
                        }
                    }
                });
        mDialog.show();
    }

    private void postDelInvoice(final String id) {
        HashMap<String, String> form = new HashMap<>();
        form.put("key", HttpNetwork.key);
        form.put("inv_id", id);
        HttpNetwork.asyncPost(ApiUrl.getInvoiceDel(), form, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                showToast(getGXString(R.string.notice_getinfofromnet_error));
            }

            @Override
            public void onSuccess(String body) {
                if (failed(body)) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The order must not keep an invoice that no longer exists.
                        if (id.equals(invoiceId)) {
                            // invoiceId is cleared before the reloaded rows are drawn, so none of
                            // them shows as checked and the none row gets the tick.
                            invoiceId = null;
                            Invoice none = new Invoice();
                            none.setOperate(4);
                            EventBus.getDefault().post(none);
                            updateNoneChecked();
                        }
                    }
                });
                // Runs whether or not the deleted invoice was the chosen one, so the row
                // disappears either way.
                getInvoiceList();
            }
        });
    }

    /**
     * Shows datas.error of a reply; true when the reply carries one or can't be read.
     */
    private boolean failed(String body) {
        // Example: {"datas":{"error":"x"}} shows x and returns true. {"datas":{}} or a reply
        // without datas returns false. Text that is not JSON returns true.
        try {
            JSONObject datas = new JSONObject(body).optJSONObject("datas");
            if (datas != null && datas.has("error")) {
                showToast(datas.optString("error"));
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Reads invoiceList and invoiceId of the enclosing fragment directly, so both must be changed
     * on the main thread before notifyDataSetChanged.
     */
    private class InvoiceAdapter extends BaseAdapter {

        private final Context context;

        InvoiceAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return invoiceList.size();
        }

        @Override
        public Object getItem(int position) {
            return invoiceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. Every view below is set again, so nothing
            // from the row's previous entry remains.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_invoice, parent, false);
            // String.valueOf turns a null title or content into the text "null" before
            // Html.fromHtml renders any markup in it.
            final Invoice invoice = invoiceList.get(position);
            ((TextView) row.findViewById(R.id.invoiceTitle)).setText(Html.fromHtml(String.valueOf(invoice.getTitle())));
            ((TextView) row.findViewById(R.id.invoiceContent)).setText(Html.fromHtml(String.valueOf(invoice.getContent())));
            // Ticks the row whose id equals invoiceId; with no invoiceId, no row is ticked.
            boolean checked = !TextUtils.isEmpty(invoiceId) && invoiceId.equals(invoice.getId());
            ((ImageView) row.findViewById(R.id.invoiceChecked))
                    .setImageResource(checked ? R.mipmap.img_choosed : R.mipmap.img_nochoose);
            // The listener is replaced on each bind, so a recycled row deletes its current entry
            // and not an earlier one.
            row.findViewById(R.id.invoiceDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.clickEvent(TAG, "deleteInvoice");
                    delInvoice(invoice.getId());
                }
            });
            return row;
        }
    }
}
