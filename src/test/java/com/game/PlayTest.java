/*
 * Plays through the game's screens: the level list's rows and scroll position, swaps on the board,
 * running out of time into game over, the pause screen's buttons and back key, and an app pause
 * and resume. Each flow reaches level one through playFirstLevel or opens the list, then taps at
 * fixed coordinates and waits on the current screen and GameStatus. Private state such as the
 * timer bar, the list's scroll pane and the game's screen stack is read by reflection with field.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.game.data.GameStatus;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.scence.BaseScreen;
import com.game.scence.GameOverScreen;
import com.game.scence.ListSeletorScreen;
import com.game.scence.LoadingScreen;
import com.game.scence.NormalGameScreen;
import com.game.scence.scencepub.BoardElmActor;
import com.game.scence.scencepub.Cookie;
import com.game.scence.scencepub.ElementActor;
import com.game.scence.scencepub.MainMenuScence;
import com.game.scence.scencepub.PauseScence;
import com.game.ui.MyListItem;
import com.game.ui.MyListView;
import com.game.ui.MyProgressBar;

import java.util.List;

import org.junit.Test;

public class PlayTest extends GameTestBase {

	@Test
	public void levelListShowsAllLevelsAndOpensOnlyUnlockedOnes() {
		// Unlocks level index 129 and gives it a score. That makes it the last open level, which
		// the list scrolls to on opening.
		LevelItem far = MyLevelPre.getIntanse().getLevelItem(129);
		far.lock = false;
		far.score = 50;
		MyLevelPre.getIntanse().changeLevelItem(far);
		openLevelList();
		ListSeletorScreen list = (ListSeletorScreen) device.screen();
		ScrollPane scroll = field(list, "scroll");
		MyListView rows = (MyListView) scroll.getActor();
		// One row per level, 260 in all, each holding its saved score, so row 129 shows 50.
		assertEquals(260, rows.getChildren().size);
		assertEquals(50, ((MyListItem) rows.getChildren().get(129)).lastScore);
		// Row index 3 is the fourth level, still locked on a fresh store.
		assertTrue(((MyListItem) rows.getChildren().get(3)).getLock());
		// The list opens scrolled to the last open level.
		assertEquals(130f / 260, scroll.getScrollPercentY(), 0.01f);
		device.back();
		device.waitFor("menu", () -> device.screen() instanceof MainMenuScence);

		// Fresh install, so the list opens at the top: row 4 is locked, row 1 is open.
		far.lock = true;
		// Locking level 129 again and saving it puts the store back to fresh-install progress for
		// the second visit.
		MyLevelPre.getIntanse().changeLevelItem(far);
		openLevelList();
		// Tapping the locked row must leave the list screen in place. The tap on the open first
		// row below then starts the game.
		device.tap(240, 555);
		device.idle(1500);
		assertTrue(device.screen() instanceof ListSeletorScreen);
		device.tap(240, 160);
		device.waitFor("game", () -> device.screen() instanceof NormalGameScreen);
	}

	@Test
	public void swapsThatMakeRunsScoreAndOthersSwapBack() {
		NormalGameScreen game = playFirstLevel();
		BoardElmActor board = board(game);
		ElementActor[][] grid = field(board, "elementArray");
		// Moves.find with false picks two neighbouring movable pieces whose swap forms no run of
		// three. The piece must return to its own cell and settle to status 1, and the score stays
		// 0.
		int[] bad = Moves.find(grid, false);
		ElementActor a = grid[bad[0]][bad[1]];
		swap(board, bad[0], bad[1], bad[2], bad[3]);
		device.waitFor("swap back", () -> grid[bad[0]][bad[1]] == a && a.getElementStatus() == 1);
		assertEquals(0, game.getScore());

		// A swap that forms a run must raise the score above 0.
		int[] good = Moves.find(grid, true);
		swap(board, good[0], good[1], good[2], good[3]);
		device.waitFor("score", () -> game.getScore() > 0);
	}

	@Test
	public void timeOutEndsInGameOverWhoseButtonsWork() throws Exception {
		NormalGameScreen game = playFirstLevel();
		MyProgressBar timer = field(game, "progressBarTimer");
		// The time left is percent * 150 / 100, so adding 3 minus that leaves 3 units. That is
		// short enough that the red warning rect appears before game over.
		timer.addTime(3 - timer.getPercent() * 150 / 100);
		device.waitFor("red warning", () -> BaseScreen.stage.getRoot().findActor("rect") != null);
		device.waitFor("game over", () -> device.screen() instanceof GameOverScreen);
		device.idle(1500);
		device.tap(370, 560); // retry
		device.waitFor("retry", () -> device.screen() instanceof NormalGameScreen);
		// Retry reuses the same screen object, restarting it in READYGO with the score back at 0.
		assertEquals(GameStatus.READYGO, game.getGameStatus());
		assertEquals(0, game.getScore());
		device.waitFor("tip", () -> game.getGameStatus() == GameStatus.TIPS1);
		device.tap(240, 400);
		device.waitFor("play", () -> game.getGameStatus() == GameStatus.START);
		MyProgressBar again = field(game, "progressBarTimer");
		// The second round leaves 1 unit of time, and this time the game over screen's menu button
		// is tapped.
		again.addTime(1 - again.getPercent() * 150 / 100);
		device.waitFor("game over", () -> device.screen() instanceof GameOverScreen);
		device.idle(1500);
		device.tap(110, 560); // menu
		device.waitFor("menu", () -> device.screen() instanceof MainMenuScence);
	}

	@Test
	public void pauseScreenResumesRetriesAndLeaves() {
		NormalGameScreen game = playFirstLevel();
		device.tap(430, 40);
		device.waitFor("pause", () -> device.screen() instanceof PauseScence);
		assertEquals(GameStatus.PUASE, game.getGameStatus());
		List<?> stack = field(Cookie.getGameInstance(), "screenList");
		// While paused, the game's screen stack holds the game under the pause screen. Back pops
		// the pause screen and play returns to START.
		assertEquals(List.of(game, device.screen()), stack);
		device.back();
		device.waitFor("back resumes", () -> device.screen() == game);
		assertEquals(List.of(game), field(Cookie.getGameInstance(), "screenList"));
		assertEquals(GameStatus.START, game.getGameStatus());
		// Back during play opens the pause screen instead of leaving the game.
		device.back();
		device.waitFor("back pauses", () -> device.screen() instanceof PauseScence);
		// Waits for the pause buttons to finish appearing before tapping resume.
		device.idle(1000);
		device.tap(240, 280);
		device.waitFor("resume", () -> device.screen() == game && game.getGameStatus() == GameStatus.START);
		device.tap(430, 40);
		device.waitFor("pause", () -> device.screen() instanceof PauseScence);
		device.idle(1500);
		// Retry from pause restarts the same game in READYGO. Its tip must be dismissed again
		// before play.
		device.tap(240, 364);
		device.waitFor("retry", () -> device.screen() == game && game.getGameStatus() == GameStatus.READYGO);
		device.waitFor("tip", () -> game.getGameStatus() == GameStatus.TIPS1);
		device.tap(240, 400);
		device.waitFor("play", () -> game.getGameStatus() == GameStatus.START);
		device.tap(430, 40);
		device.waitFor("pause", () -> device.screen() instanceof PauseScence);
		device.idle(2500);
		device.tap(240, 448);
		device.waitFor("menu", () -> device.screen() instanceof MainMenuScence);
	}

	@Test
	public void appPauseAndResumeReloadIntoTheSameScreen() {
		NormalGameScreen game = playFirstLevel();
		device.controller.pause();
		device.idle(300);
		device.controller.resume();
		// After an app pause and resume, the game may pass through the loading screen. Either way
		// it ends on the pause screen, and back returns to the same game object, no longer paused.
		device.waitFor("loading", () -> device.screen() instanceof LoadingScreen || device.screen() instanceof PauseScence);
		device.waitFor("back in the game", () -> device.screen() instanceof PauseScence);
		assertNotNull(game);
		device.back();
		device.waitFor("game", () -> device.screen() == game);
		assertNotEquals(GameStatus.PUASE, game.getGameStatus());
	}
}
