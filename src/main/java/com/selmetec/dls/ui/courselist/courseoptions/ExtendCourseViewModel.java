/*
 * Drives course extension: it fetches payment data, extends a course for free or through payment,
 * and keeps the chosen price. Each get method queues a repository call on the injected executor
 * and posts the resulting UiState to its own LiveData, so the three results never share a stream.
 * The two clear methods reset their streams to null on the calling thread. price has to be set
 * before getPrice is read, or an UninitializedPropertyAccessException is thrown.
 */
package com.selmetec.dls.ui.courselist.courseoptions;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.common.UiState;
import java.util.concurrent.Executor;

public final class ExtendCourseViewModel extends ViewModel {
    private final ExtendCourseRepository extendCourseRepository;
    private final MutableLiveData _extendCourseFreeLiveData;
    private final MutableLiveData _extendCoursePayLiveData;
    private final MutableLiveData _payDataLiveData;
    private final Executor executor;
    private final MutableLiveData extendCourseFreeLiveData;
    private final MutableLiveData extendCoursePayLiveData;
    private final MutableLiveData payDataLiveData;
    /**
     * Public and unset until setPrice or a direct assignment, and getPrice throws while it is
     * still null.
     */
    public ExtendPaymentData.Price price;

    public ExtendCourseViewModel(ExtendCourseRepository extendCourseRepository, Executor executor) {
        Intrinsics.checkNotNullParameter(extendCourseRepository, "extendCourseRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.extendCourseRepository = extendCourseRepository;
        this.executor = executor;
        this._extendCourseFreeLiveData = new MutableLiveData();
        this.extendCourseFreeLiveData = this._extendCourseFreeLiveData;
        this._extendCoursePayLiveData = new MutableLiveData();
        this.extendCoursePayLiveData = this._extendCoursePayLiveData;
        this._payDataLiveData = new MutableLiveData();
        // Every exposed LiveData is the same instance as its private partner.
        this.payDataLiveData = this._payDataLiveData;
    }

    // Entry point for the executor task posted by getPayData.
    public static void payDataTask(ExtendCourseViewModel model) {
        // Calls the worker directly, so the repository call runs on the caller's thread.
        runPayData(model);
    }

    // Entry point for the executor task posted by getExtendCoursePay.
    public static void extendCoursePayTask(ExtendCourseViewModel model, int coursePriceId, int courseHistoryId, String courseName) {
        runExtendCoursePay(model, coursePriceId, courseHistoryId, courseName);
    }

    // Entry point for the executor task posted by getExtendCourseFree.
    public static void extendCourseFreeTask(ExtendCourseViewModel model, int courseHistoryId) {
        runExtendCourseFree(model, courseHistoryId);
    }

    public final MutableLiveData getExtendCourseFreeLiveData() {
        return this.extendCourseFreeLiveData;
    }

    public final void clearExtendCourseFreeLiveData() {
        // setValue needs the main thread, and observers then receive null, so they have to handle
        // a null state.
        this._extendCourseFreeLiveData.setValue(null);
    }

    public final void getExtendCourseFree(int courseHistoryId) {
        // Only the course history id is sent for a free extension, and no price is involved.
        this.executor.execute(() -> runExtendCourseFree(this, courseHistoryId));
    }

    private static final void runExtendCourseFree(ExtendCourseViewModel model, int courseHistoryId) {
        Intrinsics.checkNotNullParameter(model, "this$0");
        UiState<ExtendCourseResponse> extendCourseFreeRepo = model.extendCourseRepository.getExtendCourseFreeRepo(courseHistoryId);
        model._extendCourseFreeLiveData.postValue(extendCourseFreeRepo);
    }

    public final void getExtendCoursePay(int coursePriceId, int courseHistoryId, String courseName) {
        Intrinsics.checkNotNullParameter(courseName, "courseName");
        // All three values pass to the repository unchanged. courseName is checked first, so a
        // null throws before anything is queued.
        this.executor.execute(() -> runExtendCoursePay(this, coursePriceId, courseHistoryId, courseName));
    }

    private static final void runExtendCoursePay(ExtendCourseViewModel model, int coursePriceId, int courseHistoryId, String courseName) {
        Intrinsics.checkNotNullParameter(model, "this$0");
        Intrinsics.checkNotNullParameter(courseName, "$courseName");
        UiState<ExtendCourseResponse> extendCoursePayRepo = model.extendCourseRepository.getExtendCoursePayRepo(coursePriceId, courseHistoryId, courseName);
        model._extendCoursePayLiveData.postValue(extendCoursePayRepo);
    }

    public final MutableLiveData getExtendCoursePayLiveData() {
        return this.extendCoursePayLiveData;
    }

    public final MutableLiveData getPayDataLiveData() {
        return this.payDataLiveData;
    }

    public final void clearPaidData() {
        // Same rule as clearExtendCourseFreeLiveData: main thread only, and observers receive
        // null. The pay-result stream is left as it is.
        this._payDataLiveData.setValue(null);
    }

    public final void getPayData() {
        this.executor.execute(() -> runPayData(this));
    }

    private static final void runPayData(ExtendCourseViewModel model) {
        Intrinsics.checkNotNullParameter(model, "this$0");
        // The repository is called with no arguments, and its UiState is posted unchanged.
        UiState<ExtendPaymentData> payDataRepository = model.extendCourseRepository.getPayDataRepository();
        model._payDataLiveData.postValue(payDataRepository);
    }

    public final ExtendPaymentData.Price getPrice() {
        ExtendPaymentData.Price price = this.price;
        // Example: before setPrice the field is null, so the call throws
        // UninitializedPropertyAccessException naming price. After setPrice(p), p comes back.
        if (price != null) {
            return price;
        }
        Intrinsics.throwUninitializedPropertyAccessException("price");
        // The call above throws, so this line is never reached and only satisfies the compiler.
        throw null;
    }

    public final void setPrice(ExtendPaymentData.Price price) {
        Intrinsics.checkNotNullParameter(price, "<set-?>");
        this.price = price;
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final ExtendCourseRepository extendCourseRepository;
        private final Executor executor;

        public Factory(ExtendCourseRepository extendCourseRepository, Executor executor) {
            Intrinsics.checkNotNullParameter(extendCourseRepository, "extendCourseRepository");
            Intrinsics.checkNotNullParameter(executor, "executor");
            this.extendCourseRepository = extendCourseRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // Accepts ExtendCourseViewModel or a supertype such as ViewModel.class, and anything
            // else throws.
            if (modelClass.isAssignableFrom(ExtendCourseViewModel.class)) {
                return (T) new ExtendCourseViewModel(this.extendCourseRepository, this.executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
