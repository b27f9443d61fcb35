/*
 * Declares each screen's view model with Koin's viewModel definition, so one instance is kept per
 * ViewModelStore owner across configuration changes, its arguments resolved by type from the
 * singletons in the other modules.
 */
package di

import app.viewmodel.TipAreaViewModel
import app.viewmodel.AccountViewModel
import app.viewmodel.AddCreditCardViewModel
import app.viewmodel.AddDriverViewModel
import app.viewmodel.CarDetailsViewModel
import app.viewmodel.ChatViewModel
import app.viewmodel.ChooseTipViewModel
import app.viewmodel.CustomTipViewModel
import app.viewmodel.HistoryViewModel
import app.viewmodel.MainMenuViewModel
import app.viewmodel.MyCarsViewModel
import app.viewmodel.ParkingHistoryDetailsViewModel
import app.viewmodel.PaymentInfoViewModel
import app.viewmodel.PhoneViewModel
import app.viewmodel.TipCreditCardViewModel
import app.viewmodel.TipHistoryDetailsViewModel
import app.viewmodel.TipLocationViewModel
import app.viewmodel.TipPaymentInfoViewModel
import app.viewmodel.ValidationHistoryDetailsViewModel
import app.viewmodel.ValidationViewModel
import app.viewmodel.ValidationVisitorViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import search.LocationSearchViewModel
import search.SearchViewModel
import viewmodel.ConfirmCodeViewModel
import viewmodel.DeeplinkViewModel

/**
 * Every view model the screens obtain with viewModel()/getViewModel(); constructor arguments come
 * from the other modules.
 */
object ViewModelModule {

    /**
     * Only lambdas are stored; no view model is built and no get() resolved until a screen asks,
     * so a missing dependency fails at that moment.
     */
    private val viewModelModule = module {
        // Gets its AccountRepository from ServiceModule.
        viewModel { TipAreaViewModel(get()) }
        // Each get() count must match the constructor's parameters; Koin picks every argument by
        // its declared type.
        viewModel { AccountViewModel(get(), get(), get(), get()) }
        viewModel { AddCreditCardViewModel(get()) }
        viewModel { AddDriverViewModel(get()) }
        viewModel { CarDetailsViewModel(get(), get()) }
        viewModel { ChatViewModel(get()) }
        viewModel { ChooseTipViewModel(get(), get()) }
        viewModel { CustomTipViewModel(get(), get()) }
        viewModel { HistoryViewModel(get()) }
        viewModel { MainMenuViewModel(get(), get(), get()) }
        viewModel { MyCarsViewModel(get(), get(), get()) }
        viewModel { ParkingHistoryDetailsViewModel(get(), get()) }
        viewModel { PaymentInfoViewModel(get(), get()) }
        // Gets the auth service and StorageModule's single ApiEndpointSettings, so an environment
        // switch made here is seen by everything holding that instance.
        viewModel { PhoneViewModel(get(), get()) }
        viewModel { TipCreditCardViewModel(get()) }
        viewModel { TipHistoryDetailsViewModel(get(), get()) }
        viewModel { TipLocationViewModel(get(), get()) }
        viewModel { TipPaymentInfoViewModel(get(), get()) }
        viewModel { ValidationHistoryDetailsViewModel(get(), get()) }
        viewModel { ValidationViewModel(get(), get(), get(), get()) }
        viewModel { ValidationVisitorViewModel(get(), get()) }
        viewModel { ConfirmCodeViewModel(get(), get(), get()) }
        // No arguments, so it resolves nothing from other modules.
        viewModel { DeeplinkViewModel() }
        viewModel { SearchViewModel() }
        viewModel { LocationSearchViewModel(get(), get()) }
    }

    fun getModule(): Module = viewModelModule
}
