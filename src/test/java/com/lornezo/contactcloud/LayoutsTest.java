/*
 * Inflates four generated binding classes with an Upgrade activity's inflater, so the test fails
 * if any binding throws on a layout missing a view it needs. Only the server-contacts binding is
 * also checked for its root being rlSC.
 */
package com.lornezo.contactcloud;

import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import com.lornezo.contactcloud.databinding.LayServConsBinding;
import com.lornezo.contactcloud.databinding.LayUpgradeBinding;
import com.lornezo.contactcloud.databinding.Test2FragLoginBinding;
import com.lornezo.contactcloud.databinding.TestFragLoginBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The layouts have the root types and ids that the databinding classes expect (they throw otherwise). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void bindingsBindTheirLayouts() {
        // get() without setup gives an activity whose inflater is enough here; none of its
        // lifecycle runs.
        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(com.lornezo.contactcloud.activities.Upgrade.class).get());
        LayServConsBinding servCons = LayServConsBinding.inflate(inflater);
        assertSame(servCons.getRoot(), servCons.rlSC);
        LayUpgradeBinding.inflate(inflater);
        TestFragLoginBinding.inflate(inflater);
        Test2FragLoginBinding.inflate(inflater);
    }
}
