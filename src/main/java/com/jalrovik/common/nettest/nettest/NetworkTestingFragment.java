/*
 * Shows a network test in progress. A timer fills the progress bar while the RTC engine runs its
 * diagnosis, and the engine's listener callbacks pass the outcome to a view model shared with the
 * parent fragment. The listener is set in onCreate and cleared in onDestroyView, where the timer
 * is also disposed. A true force-stop flag in the view model makes the fragment ask the engine to
 * stop. Results, with null for failures, and the end of testing are written to the view model on
 * the main thread.
 */
package com.jalrovik.common.nettest.nettest;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.jalrovik.rtc.XYRTCEngine;

import java.util.concurrent.TimeUnit;

import vulture.nettool.DiagnoseException;
import vulture.nettool.DiagnoseResult;
import vulture.nettool.NNTJniListener;

public class NetworkTestingFragment extends Fragment implements NNTJniListener.OnNetworkDiagnoseListener {
    private ProgressBar imgProgress;
    private NetworkTestingViewModel testingViewModel;
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the parent fragment, so this fragment must be nested in one,
        // and the parent and its other children see the same instance.
        testingViewModel = new ViewModelProvider(getParentFragment()).get(NetworkTestingViewModel.class);
        XYRTCEngine.getInstance().setNetworkTestListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_network_testing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgProgress = view.findViewById(R.id.imgProgress);
        setProgress(0);
        startDiagnose();
        // The flag is reset before observing because LiveData hands the current value to a new
        // observer, so a true left over from an earlier run would otherwise stop the test at once.
        testingViewModel.setForceStopTesting(false);
        testingViewModel.getForceStopTestingLiveData().observe(getViewLifecycleOwner(), forceStop -> {
            if (forceStop) {
                XYRTCEngine.getInstance().stopNetworkTest();
            }
        });
    }

    /**
     * Maps the timer's tick count to a percent: 3.5 per tick up to tick 5, then 4 per tick,
     * truncated. Tick 5 gives 17, tick 6 gives 24 and tick 24 gives 96. Tick 25 reaches 100 and is
     * held at 99, about five seconds in, so the timer alone never shows completion.
     */
    private int calculatePercentage(long value){
        double addValue;
        if (value <= 5){
            addValue = value * 3.5;
        }else {
            addValue = value * 4;
        }
        return (int) (addValue >= 100 ? 99 : addValue);
    }

    private void setProgress(int progress){
        imgProgress.setProgress(progress);
    }

    private void startDiagnose(){
        // Ticks every 200 ms on the RxJava computation scheduler, counting from 0. The mapped
        // percent is applied on the main thread because views may only be touched there.
        disposable = Observable.interval(200, TimeUnit.MILLISECONDS)
                .map(this::calculatePercentage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setProgress);
    }

    private void handleDiagnoseResult(@Nullable DiagnoseResult diagnoseResult){
        // setValue must run on the main thread, so results from any callback thread are posted
        // there first.
        AppExecutors.getInstance().mainThread().execute(() -> {
            testingViewModel.setDiagnoseResult(diagnoseResult);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        XYRTCEngine.getInstance().setNetworkTestListener(null);
        if (disposable !=null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    public void onResult(DiagnoseResult diagnoseResult) {
        handleDiagnoseResult(diagnoseResult);
    }

    @Override
    public void onException(DiagnoseException e) {
        // error code "2" produces no result
        if (e == null || e.content == null || !"2".equals(e.content.errCode)) {
            handleDiagnoseResult(null);
        }

    }

    @Override
    public void onError() {
        handleDiagnoseResult(null);
    }

    @Override
    public void onComplete() {
        // The flag is cleared only when it is set, so repeated completions post nothing.
        if (testingViewModel.isNetworkTesting()){
            AppExecutors.getInstance().mainThread().execute(() -> {
                testingViewModel.setNetworkTesting(false);
            });
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
