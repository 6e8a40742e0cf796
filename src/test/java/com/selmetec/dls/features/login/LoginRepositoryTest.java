/*
 * Calls LoginRepository.login directly, with no screen involved, and checks the UiState it returns
 * for a right and a wrong password. The repository comes from getInstance with the web API of
 * WebApiManager for the Robolectric application. The result is inspected on the test thread right
 * after the call returns.
 */
package com.selmetec.dls.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.common.UiState;
import com.selmetec.dls.features.WebApiManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginRepositoryTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private LoginRepository repository() {
        // The repository is fetched through getInstance on every call, with the API WebApiManager
        // holds for this application.
        return LoginRepository.getInstance(WebApiManager.get(app).getWebApi());
    }

    @Test
    public void rightPasswordGivesTheUserWithASessionKey() {
        UiState<UserPart1> state = repository().login("ana.petrovic", "ucenje2026");

        assertTrue(state instanceof UiState.Success);
        // The unchecked cast is only reached after the Success check above; pk is required to be
        // non-empty, not to have a particular value.
        UserPart1 user = ((UiState.Success<UserPart1>) state).getData();
        assertEquals("Ana", user.getFirstName());
        assertEquals(user.getUid(), "7c1f2a90-0d1e-4c5b-9f4e-101000000001");
        assertFalse(user.getPk().isEmpty());
    }

    @Test
    public void wrongPasswordGivesTheServersError() {
        UiState<UserPart1> state = repository().login("ana.petrovic", "wrong");

        assertTrue(state instanceof UiState.Error);
        // The error text is resolved with the application context and must be the server's own
        // message, word for word.
        assertEquals("Wrong username or password.", ((UiState.Error) state).getMessage(app));
    }
}
