/*
 * Registers four Koin singletons, each created lazily on first request and then shared, with Koin
 * resolving each constructor argument by type through get().
 */
package app.di

import com.philips.cdp.ohc.tuscany.ContentFulHelper
import com.philips.cdp.ohc.tuscany.contentful.ContentFul
import com.philips.cdp.ohc.tuscany.contentful.source.ContentFulSource
import com.philips.cdp.ohc.tuscany.contentful.source.VaultSource
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val contentFulModule = module {
    single { VaultSource.getInstance(
        androidContext(),
        get()
    ) }
    single { ContentFulSource.getInstance(get(), get()) }
    single { ContentFul.getInstance(get(), get()) }
    // Dispatchers.IO is passed directly rather than resolved, so this helper receives the IO
    // dispatcher no matter what else the graph provides.
    single { ContentFulHelper(get(), get(), get(), Dispatchers.IO) }
}
