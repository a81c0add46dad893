/*
 * Exercises UserUtils registration, login, password change, profile update, password recovery and
 * portrait fetch against UserServer from the stubs folder, started before each test. Results come
 * back as integer codes. The tests expect 1 for success, 2 for a repeated registration, 3 for an
 * unknown user and 4 for a wrong password. They expect 5 when recovery finds no matching email.
 */
package fenmevia.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.UserServer;

@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {
	/**
	 * The Robolectric application context is passed to every UserUtils call.
	 */
	private final Context c = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		UserServer.start();
	}

	/**
	 * Registers a user with gender 1 and a fixed birthday. The deprecated Date constructor counts
	 * years from 1900 and months from 0. The helper asserts that the first registration returns 1.
	 */
	private UserInfo register(String name, String password) {
		UserInfo ui = new UserInfo();
		ui.User = name;
		ui.Password = password;
		ui.Gender = 1;
		ui.solarBirthday = new Date(90, 4, 17, 8, 0);
		assertEquals(1, UserUtils.RegisterUser(ui, c));
		return ui;
	}

	@Test
	public void registerLoginAndChangePassword() {
		UserInfo ui = register("lin", "pw1");
		// Registering the same name again returns 2 instead of 1.
		assertEquals(2, UserUtils.RegisterUser(ui, c));

		UserUtils.LoginUserInfo in = UserUtils.GetUserInfo("lin", "pw1", c);
		assertEquals("lin", in.userInfo.User);
		assertEquals(1, in.userInfo.Gender);
		// The birthday must come back from the server equal to the Date sent, to the millisecond.
		assertEquals(ui.solarBirthday, in.userInfo.solarBirthday);
		// A wrong password gives code 4 and no userInfo, while an unknown name gives 3.
		UserUtils.LoginUserInfo refused = UserUtils.GetUserInfo("lin", "pw2", c);
		assertNull(refused.userInfo);
		assertEquals(4, refused.resultCode);
		assertEquals(3, UserUtils.GetUserInfo("nobody", "pw1", c).resultCode);

		// ChangePassword takes ui.Password as the current password. A wrong one gives 4 and leaves
		// pw1 in place, which is why the change made after restoring pw1 succeeds.
		ui.Password = "wrong";
		assertEquals(4, UserUtils.ChangePassword(ui, "pw2", c));
		ui.Password = "pw1";
		// a password keeps its &, +, # and %
		assertEquals(1, UserUtils.ChangePassword(ui, "p&w+2#%", c));
		// Logging in with "p" must fail. That proves the stored password was not cut short at the
		// & that follows it.
		assertEquals(4, UserUtils.GetUserInfo("lin", "p", c).resultCode);
		assertEquals("lin", UserUtils.GetUserInfo("lin", "p&w+2#%", c).userInfo.User);
	}

	@Test
	public void profileWithPortraitThenRecoverPasswordAndFetchPortrait() throws Exception {
		UserInfo ui = register("wang", "secret");
		// Right after registering there is neither a portrait nor an email on file.
		assertNull(UserUtils.GetUserPortrait(ui, c));
		assertEquals(5, UserUtils.GetPassword("wang", "wang@mail.example", c));

		// portrait.png is loaded from the test resources beside this class's package.
		File portrait = new File(getClass().getResource("portrait.png").toURI());
		ui.NickName = "小王 Wang";
		ui.RealName = "王明";
		ui.Email = "wang@mail.example";
		assertEquals(1, UserUtils.ModifyUser(portrait.getPath(), ui, c));

		UserInfo back = UserUtils.GetUserInfo("wang", "secret", c).userInfo;
		assertEquals("小王 Wang", back.NickName);
		assertEquals("王明", back.RealName);
		// Recovery succeeds only with the email saved by ModifyUser. Any other address gives 5.
		assertEquals(1, UserUtils.GetPassword("wang", "wang@mail.example", c));
		assertEquals(5, UserUtils.GetPassword("wang", "other@mail.example", c));

		Bitmap bm = UserUtils.GetUserPortrait(back, c);
		// The portrait resource is expected to be 30 pixels wide.
		assertEquals(30, bm.getWidth());
		// Fetching the portrait also leaves the downloaded file at UserLocal's path for the user,
		// byte for byte the file uploaded.
		assertArrayEquals(Files.readAllBytes(portrait.toPath()),
				Files.readAllBytes(new File(UserLocal.GetUserPortraitFileName("wang")).toPath()));
	}
}
