/*
 * Lists one exam's scenes in groups, lets the user pick one and reserves it. The exam id comes
 * from the launch intent. The view model loads grouped scenes into the adapter and reports the
 * reserve result as a message, where an empty message means success and closes the page. Selection
 * changes in the adapter call updateConfirmButton, and child clicks toggle a group's folding.
 * Confirming finds the selected scene and shows a dialog, and reserveScene runs only from that
 * dialog.
 */
package com.obrozo.gradetest.module.musicbasic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.AppointAdapter;
import com.obrozo.gradetest.data.SceneInfo;
import com.obrozo.gradetest.data.musicbasic.GroupedScene;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.viewmodel.AbsViewModel;
import com.obrozo.gradetest.viewmodel.AppointmentViewModel;
import com.obrozo.gradetest.widget.dialog.ConfirmAppointTimeDialog;
import com.obrozo.lib.util.SystemBarUtils;

import java.util.List;

public class AppointmentActivity extends Hilt_AppointmentActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private AppointmentViewModel viewModel;

    private RecyclerView recyclerView;
    private AppointAdapter adapter;
    private String examId;
    private TextView btnConfirm;

    /**
     * Clear-top plus single-top reuse an open instance, which then receives the new exam id in
     * onNewIntent instead of opening a second page.
     */
    public static void start(Context context, String examId) {
        Intent intent = new Intent(context, AppointmentActivity.class);
        intent.putExtra("examId", examId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected AbsViewModel createViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(AppointmentViewModel.class);
        }
        return viewModel;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        setTitleRes(R.string.appointment_title);

        examId = getIntent().getStringExtra("examId");

        recyclerView = findViewById(R.id.rv_appoint);

        // The adapter is given updateConfirmButton as its callback, so the button style follows
        // selection changes.
        adapter = new AppointAdapter(this::updateConfirmButton);

        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> confirmSelectedScene());
        // Runs once before any data arrives, so the button starts in the grey style.
        updateConfirmButton();

        viewModel.getResultMessage().observe(this, message -> showMessage(message));

        viewModel.getGroupedScenes().observe(this, sceneInfos -> setScenes(sceneInfos));

        // Loads only after both observers are set, so the scene list and any message reach the
        // page.
        viewModel.loadScenes(examId);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GroupedScene item = this.adapter.getData().get(position);
        item.setFold(!item.isFold());
        this.adapter.notifyItemChanged(position);
    }

    /**
     * Null or empty data gives false. Groups with a null or empty scene list are skipped, and the
     * first selected scene found ends the search.
     */
    private boolean hasSelectedScene() {
        if (CollectionUtils.isNullOrEmpty(adapter.getData())) {
            return false;
        }
        for (GroupedScene item : adapter.getData()) {
            if (CollectionUtils.isNullOrEmpty(item.getSceneInfoList())) {
                continue;
            }
            for (SceneInfo sceneInfo : item.getSceneInfoList()) {
                if (sceneInfo.isSelected()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Chooses between the highlighted and the grey style depending on whether any scene is
     * selected.
     */
    private void updateConfirmButton() {
        if (hasSelectedScene()) {
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.bg_corner50_5e6bfe);
            btnConfirm.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.bg_corner50_dfe0e6);
            btnConfirm.setTextColor(getResources().getColor(R.color.text_color_y99));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused page takes the new exam and loads its scenes.
        setIntent(intent);
        examId = intent.getStringExtra("examId");
        viewModel.loadScenes(examId);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_appointment;
    }

    /**
     * A null or empty message means the reserve worked: the success toast shows and the page
     * closes. Any other text is shown as it stands.
     */
    private void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            showLongToast("选择考试时间成功");
            finish();
        } else {
            showLongToast(message);
        }
    }

    private void setScenes(List<GroupedScene> groupedScenes) {
        adapter.setNewData(groupedScenes);
    }

    /**
     * Scans every group for a selected scene. If none is found, a data error toast shows and no
     * dialog opens.
     */
    private void confirmSelectedScene() {
        SceneInfo selectedScene = null;

        for (GroupedScene item : adapter.getData()) {
            for (SceneInfo sceneInfo : item.getSceneInfoList()) {
                if (sceneInfo.isSelected()) {
                    selectedScene = sceneInfo;
                    break;
                }
            }
        }

        if (selectedScene == null) {
            showLongToast("数据异常");
            return;
        }

        showConfirmDialog(selectedScene);
    }

    /**
     * reserveScene runs only when the dialog hands a scene back, and it uses the examId held at
     * that moment.
     */
    private void showConfirmDialog(SceneInfo sceneInfo) {
        new ConfirmAppointTimeDialog(this, sceneInfo, sceneInfo1 -> viewModel.reserveScene(examId, sceneInfo1)).show();
    }
}
