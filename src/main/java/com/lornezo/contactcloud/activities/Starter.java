package com.lornezo.contactcloud.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.lornezo.contactcloud.R;
import com.lornezo.contactcloud.databinding.StarterBinding;
import com.lornezo.contactcloud.frags.TestFragLogin;

/**
 * Launcher screen. Hosts the login, sign-up and forgot-password fragments in frameContainer.
 */
public class Starter extends AppCompatActivity {
    /**
     * Static, so that the forms can call replaceLoginFragment on a new Starter and still reach
     * the running one.
     */
    private static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StarterBinding binding = StarterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.frameContainer, new TestFragLogin(), "TestFragLogin").commit();
        }
    }

    // Shows the login form again, coming back from sign-up
    public void replaceLoginFragment() {
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.left_enter, R.anim.right_out)
                .replace(R.id.frameContainer, new TestFragLogin(), "TestFragLogin").commit();
    }
}
