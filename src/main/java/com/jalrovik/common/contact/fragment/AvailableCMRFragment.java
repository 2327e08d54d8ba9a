/*
 * Lists available CMR entries from a fragment-scoped AvailableCMRViewModel in a RecyclerView and
 * switches between browsing and selecting. Outside select mode a tap opens
 * AvailableCMRDetailActivity with the meeting number and display name; in select mode a tap
 * toggles the entry in the activity-scoped ContactSelectViewModel, matching selected members whose
 * dial number equals the meeting number. When the caller comes from "favourite", every toggle is
 * mirrored into the second "other from contacts" selection list. Each list emission re-marks
 * entries against the current selection before the adapter and the empty/list view state are
 * updated.
 */
package com.jalrovik.common.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.recycler.RecyclerViewItemClickSupport;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.base.xyapp.recycle.PageStatus;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.common.contact.activity.AvailableCMRDetailActivity;
import com.jalrovik.common.contact.adapter.AvailableCMRAdapter;
import com.jalrovik.common.contact.utils.ContactUtils;
import com.jalrovik.common.contact.viewmodel.AvailableCMRViewModel;
import com.jalrovik.common.contact.viewmodel.ContactBaseViewModel;
import com.jalrovik.meetingkit.distribution.R;

import java.util.concurrent.CopyOnWriteArrayList;

public class AvailableCMRFragment extends ContactBaseFragment<ContactBaseViewModel> {
    public static final String TAG = "AvailableCMRFragment";
    private RecyclerView availableCmrRv;
    /**
     * Set in onAttach and used in onCreate, where it is cast to ViewModelStoreOwner for the shared
     * selection view model.
     */
    private Activity hostActivity;
    private AvailableCMRAdapter adapter;
    private AvailableCMRViewModel cmrViewModel;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyEnterpriseView;
    private ContactSelectViewModel contactSelectViewModel;
    /**
     * True when the arguments ask for selection, so a tap toggles instead of opening the detail
     * screen.
     */
    private boolean selectMode = false;
    /**
     * True only when the caller's "contact_intent_select_from" argument is "favourite"; it makes
     * toggles also update the second selection list and refresh the single row.
     */
    private boolean isChangeState = false;
    /**
     * Refilled with the newest non-empty list on each emission.
     */
    private final CopyOnWriteArrayList<DbAvailableCMR> dbAvailableCMRCopyOnWriteArrayList = new CopyOnWriteArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so list loading is per fragment while selection stays shared
        // through the activity.
        cmrViewModel = new ViewModelProvider(this).get(AvailableCMRViewModel.class);
        contactSelectViewModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(ContactSelectViewModel.class);

        Bundle intentParam = getArguments();
        if (intentParam != null) {
            // Missing arguments or keys leave both flags false, giving plain browsing.
            selectMode = intentParam.getBoolean("contact_intent_select_mode", false);
            String fromType = intentParam.getString("contact_intent_select_from", "");
            isChangeState = "favourite".equals(fromType);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView();
        getAvailableCMRList();
        liveDataObserve();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_fragment_available_cmr;
    }

    @Override
    protected void initView(View root) {
        availableCmrRv = root.findViewById(R.id.available_cmr_rv);
        loadingLayout = root.findViewById(R.id.loading_layout);
        emptyEnterpriseView = root.findViewById(R.id.empty_enterprise_view);
    }

    private void liveDataObserve() {
        contactSelectViewModel.getSelectOtherFromContactsLiveData().observe(requireActivity(), xyContactDistribution -> {
        });
    }

    private void bindView() {
        availableCmrRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new AvailableCMRAdapter(requireContext());
        // RecyclerView rejects setHasStableIds once an adapter has observers, so it must be called
        // before setAdapter.
        adapter.setHasStableIds(true);
        availableCmrRv.setAdapter(adapter);
        adapter.setSelectMode(selectMode);
        RecyclerViewItemClickSupport.addTo(availableCmrRv).setOnItemClickListener((recyclerView, position, v) -> {
            // The position from RecyclerViewItemClickSupport is used directly as the adapter
            // index.
            DbAvailableCMR cmr = adapter.getItem(position);
            if (!selectMode) {
                Intent intent = new Intent(requireContext(), AvailableCMRDetailActivity.class);
                intent.putExtra("CMR_NUMBER", cmr.getMeetingNumber());
                intent.putExtra("CMR_NAME", cmr.getDisplayName());
                startActivity(intent);
            }else {
                handleSelectItem(cmr);
            }
        });
    }

    /**
     * A member matched and marked lastSelect makes the tap do nothing, so such entries cannot be
     * deselected here. A match in the main list is removed and the entry deselected; in favourite
     * mode the other list is searched too, so a match in both lists is removed from both. Only
     * when neither list holds a match is the entry added.
     */
    private void handleSelectItem(DbAvailableCMR cmr) {
        CopyOnWriteArrayList<AddMoreDataModel> selectContacts = contactSelectViewModel.getSelectContacts();
        CopyOnWriteArrayList<AddMoreDataModel> selectOtherContacts = contactSelectViewModel.getSelectOtherFromContacts();
        boolean isSelect = false;
        for (AddMoreDataModel temp : selectContacts) {
            if (!TextUtils.isEmpty(temp.getDialNumber()) && (temp.getDialNumber().equals(cmr.getMeetingNumber()))) {
                if (temp.isLastSelect()) {
                    return;
                }
                isSelect = true;
                selectContacts.remove(temp);
                cmr.setSelect(false);
                break;
            }
        }
        if (isChangeState) {
            for (AddMoreDataModel temp : selectOtherContacts) {
                if (!TextUtils.isEmpty(temp.getDialNumber()) && (temp.getDialNumber().equals(cmr.getMeetingNumber()))) {
                    if (temp.isLastSelect()) {
                        return;
                    }
                    isSelect = true;
                    selectOtherContacts.remove(temp);
                    cmr.setSelect(false);
                    break;
                }
            }
        }

        if (!isSelect) {
            // A positive limit blocks adding once the main selection has reached it; with a limit
            // of 5 and 5 selected the sixth tap shows a toast, and a limit of 0 or less means no
            // limit.
            if (contactSelectViewModel.getselectedLimit() > 0 && contactSelectViewModel.getselectedLimit() <= contactSelectViewModel.getSelectContacts().size()) {
                XYToast.showToast(requireContext(), getString(R.string.xy_limit_favourites));
                return;
            }
            // Each list receives its own buildByCMR result, and in favourite mode the same entry
            // is added to both.
            selectContacts.add(ContactUtils.buildByCMR(cmr));
            if (isChangeState) {
                selectOtherContacts.add(ContactUtils.buildByCMR(cmr));
            }
            cmr.setSelect(true);

        }


        // The main list is republished after both adding and removing, so its observers see every
        // change; the single row is refreshed here only in favourite mode.
        contactSelectViewModel.setSelectContacts(selectContacts);
        if (isChangeState) {
            contactSelectViewModel.setSelectOtherFromContacts(selectOtherContacts);
            adapter.updateCmrList(cmr);
        }

    }

    private void getAvailableCMRList() {
        cmrViewModel.getAvailableCMRList().observe(getViewLifecycleOwner(), dbAvailableCMRS -> {
            if (dbAvailableCMRS.size() == 0) {
                // An empty emission switches to the empty view and leaves the adapter's previous
                // list as it was.
                updateViewState(PageStatus.PAGE_EMPTY);
            } else {
                dbAvailableCMRCopyOnWriteArrayList.clear();
                dbAvailableCMRCopyOnWriteArrayList.addAll(dbAvailableCMRS);
                // Flags are re-derived from the current selection on every emission: a lastSelect
                // member marks the entry lastSelected instead of selected, and unmatched entries
                // stay unselected.
                for (DbAvailableCMR cmr : dbAvailableCMRS) {
                    cmr.setSelect(false);
                    for (AddMoreDataModel temp : contactSelectViewModel.getSelectContacts()) {
                        if (!TextUtils.isEmpty(temp.getDialNumber()) && (temp.getDialNumber().equals(cmr.getMeetingNumber()))) {
                            if (temp.isLastSelect()) {
                                cmr.setLastSelected(true);
                            } else {
                                cmr.setSelect(true);
                            }
                        }
                    }
                }

                adapter.setCmrList(dbAvailableCMRS);
                updateViewState(PageStatus.PAGE_CONTENT);
            }
        });
    }

    private void updateViewState(int model) {
        switch (model) {
            case PageStatus.PAGE_LOADING:
                emptyEnterpriseView.setVisibility(View.GONE);
                availableCmrRv.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_EMPTY:
                loadingLayout.setVisibility(View.GONE);
                availableCmrRv.setVisibility(View.GONE);
                emptyEnterpriseView.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_CONTENT:
                loadingLayout.setVisibility(View.GONE);
                emptyEnterpriseView.setVisibility(View.GONE);
                availableCmrRv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
