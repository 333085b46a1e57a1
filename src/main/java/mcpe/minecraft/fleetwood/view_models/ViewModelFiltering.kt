/*
 * Keeps the filter text in a BehaviorSubject that starts empty, so each subscriber first gets the
 * latest filter and then every update, observed on the main thread.
 */
package mcpe.minecraft.fleetwood.view_models

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class ViewModelFiltering : ViewModel() {
    private var filterSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    fun updateFilter(filter: String) {
        filterSubject.onNext(filter)
    }

    fun getFilterSubscription(): Observable<String> {
        return filterSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onTerminateDetach()
    }
}
