package com.cy.yyjia.sdk;

import com.cy.yyjia.mobilegameh5.sdk5144.MainActivity;
import com.cy.yyjia.sdk.dialog.AgreementDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Init with the platform server down; alone in its class, since ApiUrls keeps the first base URL. */
public class ServerDownTest extends GameTestSupport {

    @Test
    public void initReportsNetworkError() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("BASE_HOST_NAME", "http://127.0.0.1:9/");
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        recordListeners();
        click(dialog(game, AgreementDialog.class), "tv_agree");
        waitUntil(() -> !events.isEmpty());
        assertEquals("init.onError:" + string("yyj_sdk_network_error"), events.get(0));
        assertEquals(string("yyj_sdk_network_error"), toast());
    }
}
