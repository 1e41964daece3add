/*
 * Koin module that registers the app's shared objects: the navigator, two Room databases and their
 * DAOs, the network config, two named coroutine scopes, the app state and the deregistration
 * components. Koin builds each single on first request and caches it, so the order of declarations
 * here does not matter. The interface bindings below hand out those same cached instances.
 */
package com.dalnovik.follow.di

import androidx.room.Room
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.navigation.AppNavigatorImpl
import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.ui.accountswitch.data.AccountSelectionStore
import com.dalnovik.follow.ui.deregistration.DeregistrationAccessProvider
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator
import com.dalnovik.follow.ui.deregistration.DeregistrationFactory
import com.dalnovik.follow.ui.deregistration.DeregistrationMMKV
import com.dalnovik.follow.ui.deregistration.DeregistrationSessionActions
import com.dalnovik.follow.ui.travelalbum.storage.MMKVAutoRetouchStore
import com.dalnovik.follow.utils.cloud.CloudDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val otgModule = module {
    // An AppNavigatorImpl, so AppNavHost hands it the controller that MainActivity's push routes wait on.
    single<AppNavigator> {
        AppNavigatorImpl()
    }
    single {
        // With both a migration and destructive fallback, an upgrade from version 7 runs the
        // migration, while any other upgrade without a migration path drops and recreates the
        // tables, losing their rows.
        Room.databaseBuilder(androidContext().applicationContext, AppDatabase::class.java, "app_database")
            .fallbackToDestructiveMigration()
            .addMigrations(APP_DB_MIGRATION_7_8)
            .build()
    }

    single<CloudDatabase> {
        // There is no destructive fallback here, so an upgrade lacking a migration path fails when
        // the database opens instead of wiping data; an upgrade from version 1 to 3 runs both
        // migrations in turn.
        Room.databaseBuilder(androidContext().applicationContext, CloudDatabase::class.java, "cloud_storage.db")
            .addMigrations(CLOUD_DB_MIGRATION_1_2, CLOUD_DB_MIGRATION_2_3)
            .build()
    }
    single<NetworkConfig> {
        // Resolved lazily from this scope when the config needs it
        NetworkConfig { get<AppStoreDataSource>().getToken() }
    }
    // SupervisorJob keeps one failed child from cancelling the scope or its siblings; neither
    // scope is cancelled anywhere in this module.
    single<CoroutineScope>(named("scope.main")) {
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
    single<CoroutineScope>(named("scope.appState")) {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    // As a factory, this calls uploadTaskDao() on the single database for every injection, unlike
    // the two cached DAOs below.
    factory { get<AppDatabase>().uploadTaskDao() }
    single { get<CloudDatabase>().ossFileTaskDao() }
    single { get<CloudDatabase>().downloadTaskDao() }
    single<AppStoreDataSource> {
        AppStoreDataSource
    }
    single<AccountSelectionStore> {
        AccountSelectionStore()
    }

    // These two lines bind interfaces to the singles below, so injecting either interface yields
    // the one shared DeregistrationFactory or AppState.
    single<DeregistrationAccessProvider> { get<DeregistrationFactory>() }
    single<DeregistrationSessionActions> { get<AppState>() }

    single { DeregistrationBusinessGate() }
    single { DeregistrationMMKV() }
    single {
        DeregistrationFactory(
            appStore = get(),
            client = get(named("default")),
            nonRetryingClient = get(named("nonRetrying")),
            config = get(),
            values = get(),
        )
    }
    single {
        DeregistrationCoordinator(
            factory = get<DeregistrationFactory>(),
            appState = get<AppState>(),
            navigator = get(),
            gate = get(),
            scope = get(named("scope.main")),
        )
    }
    single {
        // Each positional get() resolves by the type of the matching AppState constructor
        // parameter. The scope needs its qualifier because an unqualified CoroutineScope request
        // matches neither named binding.
        AppState(
            get(),
            get(named("scope.appState")),
            androidContext(),
            get(),
            get(),
            get(),
        )
    }

    single<MMKVAutoRetouchStore> {
        val dataSource = get<AppStoreDataSource>()
        // The lambda reads the account cache prefix each time it is called, not once when the store is built.
        MMKVAutoRetouchStore(currentAccount = { dataSource.getAccountCachePrefix() })
    }

}
