package streaks

import android.content.Context
import app.launch.RuleManager
import app.launch.RuleManagerApi
import com.philips.c2me.streaks.database.EncryptedDatabaseOpener
import com.philips.c2me.streaks.database.storage.StreakDataStore
import com.philips.c2me.streaks.database.storage.StreakStorage
import core.CleanupBase
import state.LaunchState
import streaks.model.StreaksError

internal class StreakEngineImpl(private val encryptionKey: String) : CleanupBase(), StreakEngineFactory {

    override fun getEngine(context: Context?, storage: StreakDataStore?, onError: ((StreaksError) -> Unit)?): RuleManagerApi {

        // Storage is set up from the context only when a context is given and no storage is passed;
        // a passed storage is installed as given.
        if (context != null && storage == null) {
            val existingStorage = LaunchState.streakDataStore

            // Storage already held in LaunchState is reused; otherwise a new one is created from
            // the encryption key.
            val updatedEngine = existingStorage ?: StreakStorage.create(
                encryptionKey,
                EncryptedDatabaseOpener(
                    context,
                    onError
                )
            )

            LaunchState.streakDataStore = updatedEngine
        } else if (storage != null) {
            LaunchState.streakDataStore = storage
        }

        // The returned API always comes from RuleManager.getInstance, whichever branch ran.
        return RuleManager.getInstance()
    }


}
