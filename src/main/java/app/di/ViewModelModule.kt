package app.di

import database.CleanupTask
import com.philips.cdp.ohc.tuscany.dental_diary.view_models.DentalDiaryViewModel
import com.philips.cdp.ohc.tuscany.dental_diary.view_models.SelectRoutineViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    // Each get() infers its type from the parameter it fills, so only Dispatchers.IO is tied to its
    // second position.
    viewModel { DentalDiaryViewModel(get(), Dispatchers.IO) }
    viewModel { SelectRoutineViewModel(get(), get()) }
    // The source string is passed in as the first parameter at injection time.
    factory { (source: String) ->
        CleanupTask(
            source = source,
        )
    }
}
