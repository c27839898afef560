package com.evromex.lawyerUser;

import static org.junit.Assert.assertEquals;

import com.evromex.tool.ShareData;

import org.junit.Test;

/** Job 1: launch and route; job 2: the first-run pages. */
public class StartTest extends AppTest {
	@Test
	public void firstRunOpensWelcome() {
		launch(LogoActivity.class);
		assertOpens(WelcomeActivity.class);
	}

	@Test
	public void storedLoginOpensMenu() {
		login(LAWYER);
		ShareData sd = new ShareData(app());
		sd.saveFirst(false);
		sd.saveIsEdit(true);
		launch(LogoActivity.class);
		assertOpens(MenuActivity.class);
	}
}
