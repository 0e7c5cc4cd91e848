/*
 * Shows a splash screen for one second, then signs in to Firebase anonymously and, on success,
 * opens HomeActivity with a forward slide and finishes itself. A failed sign-in shows a
 * non-cancelable dialog whose Retry runs the sign-in again and whose Exit leaves through
 * onBackPressed. The handler holds only the delayed start, so onBackPressed and onDestroy cancel
 * it by clearing all its messages.
 */
package com.calreto.nontonbola.soccerlive.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.calreto.nontonbola.soccerlive.R;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before sign-in begins.
     */
    int delayMillis = 1000;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                navigateToHome();
            }
        }, delayMillis);
    }

    private void navigateToHome() {
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        // Passing the activity scopes the listener to it; the Task API removes such a listener
        // when the activity stops, so a splash sent to the background does not navigate from it.
        auth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                // Navigation happens only when sign-in succeeds. Otherwise a dialog offers to retry
                // the sign-in or to exit.
                if (task.isSuccessful())
                {
                    auth.getCurrentUser();
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(intent);
                    AppConfig.slideForward(SplashActivity.this);
                    finish();
                } else {
                    new android.support.v7.app.AlertDialog.Builder(SplashActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Error!!!")
                            .setMessage("Sign-in failed. Check your connection and retry.").setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry calls navigateToHome directly, without the one-second delay.
                            navigateToHome();
                        }
                    }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exit goes through onBackPressed, which clears the handler and
                            // finishes with the backward slide.
                            onBackPressed();
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving the splash cancels the pending sign-in and start of Home.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
        AppConfig.slideBackward(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash destroyed before its delay ends (e.g. on rotation) does not open Home.
        handler.removeCallbacksAndMessages(null);
    }
}
