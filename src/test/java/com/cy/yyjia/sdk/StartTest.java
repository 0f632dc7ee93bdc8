package com.cy.yyjia.sdk;

import com.cy.yyjia.mobilegameh5.sdk5144.MainActivity;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.dialog.AccountDialog;
import com.cy.yyjia.sdk.dialog.AgreementDialog;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the game shell on a first run shows the agreement, whose link opens the agreement page, fetches the init reply after the
 * player agrees and opens the login page. Also the README's start command.
 */
public class StartTest extends GameTestSupport {

    @Test
    public void firstRunAgreesThenInitOpensLoginPage() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgreementDialog agreement = dialog(game, AgreementDialog.class);
        assertNotNull("agreement shown on a first run", agreement);

        click(agreement, "tv_agreement");
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        WebViewActivity agreementPage = (WebViewActivity) startNext(game);
        assertEquals(string("yyj_sdk_registration_agreement"), agreementPage.getIntent().getStringExtra("title"));
        WebView agreementView = agreementPage.findViewById(ResUtil.getId(agreementPage, "web_view"));
        assertEquals("http://127.0.0.1:18080/page.php?p=agreement",
                shadowOf((android.webkit.WebView) agreementView.getView()).getLastLoadedUrl());
        agreementPage.finish();
        assertTrue("agreement still shown", agreement.getDialog().isShowing());

        click(agreement, "tv_agree");
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);

        assertEquals("官方渠道", sdk.getConfigInfo().getChannelName());
        assertEquals("yes", sdk.getConfigInfo().getUseDefaultPassword());
        LoginActivity login = (LoginActivity) startNext(game);
        assertNotNull("login page shown", dialog(login, AccountDialog.class));

        logInNewAccount(login);
        WebView page = game.findViewById(ResUtil.getId(game, "web_view"));
        assertEquals(sdk.getGameUrl(), shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
    }

    @Test
    public void laterRunSkipsAgreement() {
        startGame();
        assertNull(dialog(game, AgreementDialog.class));
        assertTrue(sdk.getConfigInfo().getMobileAreas().size() > 0);
    }

    @Test
    public void decliningExitsTheGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        recordListeners();
        click(dialog(game, AgreementDialog.class), "tv_no");
        assertEquals("[exit.onSuccess]", events.toString());
        assertNull(sdk.getConfigInfo().getFloatBallInfo());
    }
}
