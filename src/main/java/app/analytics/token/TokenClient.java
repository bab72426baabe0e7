/*
 * Declares a client that gives out an instance id and an asynchronous token, registers for a
 * sender and scope, and accepts token listeners.
 */
package app.analytics.token;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public interface TokenClient {
	@NonNull
	Task<String> getToken();

   	void addListener(TokenListener tokenListener);

	interface TokenListener {

	}

	@Nullable
	String getId();

	void register(@NonNull String senderId, @NonNull String scope) throws IOException;
}
