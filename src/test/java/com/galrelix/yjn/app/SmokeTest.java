package com.galrelix.yjn.app;

import static org.junit.Assert.assertEquals;

import com.galrelix.yjn.app.ui.activity.GuideActivity;
import com.galrelix.yjn.app.ui.activity.StartActivity;

import org.junit.Test;

public class SmokeTest extends AppHarness {
	@Test
	public void splashOpensGuideOnFirstStart() {
		StartActivity start = start(StartActivity.class);
		idleFor(3000);
		assertEquals(GuideActivity.class.getName(), next(start).getComponent().getClassName());
	}
}
