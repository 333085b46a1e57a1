package mcpe.minecraft.fleetwood.view_models

import io.reactivex.Observable
import mcpe.minecraft.fleetwood.view_models.ViewModelSearchImpl.SearchAction
import mcpe.minecraft.fleetwood.view_models.ViewModelSearchImpl.SearchModelState

interface ViewModelSearch {
    /**
     * The latest search state first, then every new one; delivered on the main thread.
     */
    val stateSubscription: Observable<SearchModelState>

    fun userAction(action: SearchAction)
}
