package fcm

import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

class FirebaseTokenFetcher {
    companion object TokenFetcherCompanion {
        /**
         * Fetches FCM token from a Google server.
         *
         * @param onGetTokenSuccess - invoked after getting token
         * @param onGetTokenFail - invoked when the task fails or gives no token
         */
        fun fetchToken(onGetTokenSuccess: (String) -> Unit,
                       onGetTokenFail: () -> Unit) {
            // Returns at once; exactly one callback runs later, when the instance-id task
            // completes.
            FirebaseInstanceId.getInstance()
                    .instanceId
                    .addOnCompleteListener { task -> onTaskComplete(onGetTokenFail, onGetTokenSuccess, task) }
        }

        private fun onTaskComplete(onGetTokenFail: () -> Unit, onGetTokenSuccess: (String) -> Unit, task: Task<InstanceIdResult>) {
            // Checked first, because reading the result of a failed task throws.
            if (!task.isSuccessful) {
                onGetTokenFail()
                return
            }

            val result: InstanceIdResult? = task.result

            // A null result or a null token counts as a failure.
            result?.token?.let { onGetTokenSuccess(it) } ?: onGetTokenFail()
        }
    }
}
