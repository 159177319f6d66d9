/*
 * Runs purchases and price queries through NNative against an InAppBillingStandIn stocked with two
 * items, with a freshly generated RSA public key given to InitInApp. Device.idle answers each
 * purchase screen once, and every expected line reads event, value, result.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.security.KeyPairGenerator;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** In-app billing through NNative and GameApp.onActivityResult, over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InAppTest {
	private GameApp game;

	@Before
	public void launch() throws Exception {
		game = Device.launch(null, null);
		Device.billing.addItem("gem_100", "$0.99");
		Device.billing.addItem("gem_500", "$4.99");
		// The private half of this new key pair is discarded, so any signature the purchase screen
		// returns fails verification.
		NNative.InitInApp(Base64.encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
		Device.idle(game);
		ShadowLog.clear();
	}

	@Test
	public void pricesOfTheListedItemsReachNative() {
		NNative.InAppPrice("gem_500,gem_x");
		Device.idle(game);
		// gem_x is missing from an OK answer, so it is reported with code 4 and an empty price.
		assertEquals(Arrays.asList("nativeMarblesCallback(3, gem_500;$4.99, 0)", "nativeMarblesCallback(3, gem_x;, 4)"), Device.nativeLog());
	}

	@Test
	public void unpaidPurchaseIsReportedOnceAsAFailure() {
		NNative.InAppPurchase("gem_100");
		Device.idle(game);
		// The purchase screen answers with response 1, which ActivityResult passes on without
		// verifying.
		assertEquals(Arrays.asList("nativeMarblesCallback(3, gem_100, 1)"), Device.nativeLog());
	}

	@Test
	public void purchaseWhoseSignatureFailsIsRefusedOnce() {
		// The screen now returns a purchase with this signature, which the generated key cannot
		// verify, so the result is 6.
		Device.billing.letThrough("bm90IGEgc2lnbmF0dXJl");
		NNative.InAppPurchase("gem_100");
		Device.idle(game);
		assertEquals(Arrays.asList("nativeMarblesCallback(3, gem_100, 6)"), Device.nativeLog());
	}

	@Test
	public void unknownItemIsReportedAsAFailure() {
		NNative.InAppPurchase("gem_x");
		Device.idle(game);
		// getBuyIntent answers 4 for an unknown id, so Purchase reports at once and no screen
		// opens.
		assertEquals(Arrays.asList("nativeMarblesCallback(3, gem_x, 4)"), Device.nativeLog());
	}
}
