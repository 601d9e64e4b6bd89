/*
 * Picks the robot's move on a 3-by-3 Connect-3 board of nine cells stored row by row.
 * syncRobotMove builds a minimax tree of depth mDepth by recursive trial moves on the board,
 * scores the leaves with evaluateFunctionGame over the eight lines, and asks TreeGame for the best
 * child move. With probability mLikely, addNoise then swaps that move for a random valid one.
 * asyncRobotMove runs the same search on a copy of the board through RunAsyncTask, then reports
 * the move to the listener.
 */
package com.solderix.robotconnectlib.connect;

import com.solderix.robotconnectlib.tree.NodeGame;
import com.solderix.robotconnectlib.tree.RobotGamer;
import com.solderix.robotconnectlib.tree.TreeGame;
import com.solderix.robotconnectlib.util.RunAsyncTask;

public class RobotConnect3 extends RobotGamer {

	/**
	 * Milliseconds slept after each asynchronous search, set by both constructors.
	 */
	private static final int DEFAULT_DELAY = 200;
	private static final int EMPTY = -1;

	public RobotConnect3() {
		super();
		mDelay = DEFAULT_DELAY;
	}

	public RobotConnect3(int robotChip) {
		super(robotChip);
		mDelay = DEFAULT_DELAY;
	}

	@Override
	public void asyncRobotMove(final int[] game, final OnRobotMoveListener onRobotMoveListener) {
		// The search writes trial moves into the board, so it works on a clone to leave the
		// caller's array untouched.
		final int[] board = game.clone();
		RunAsyncTask task = new RunAsyncTask();
		RunAsyncTask.OnRunAsyncTaskListener listener = new RunAsyncTask.OnRunAsyncTaskListener() {

			private int move;

			@Override
			public void todo() {
				move = syncRobotMove(board);
				try {
					Thread.sleep(mDelay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish(Boolean result) {
				if (result) {
					onRobotMoveListener.onMove(move);
				} else {
					// When the task reports failure, the stored move is not used and a random
					// valid move on the cloned board is sent instead.
					onRobotMoveListener.onMove(selectRandomMove(board));
				}
			}
		};
		task.execute(listener);

	}

	@Override
	public int syncRobotMove(int[] board) {
		TreeGame treeGame;
		// Passing mDepth through the two-argument overload stores it again before the tree is
		// built; factoryGameTreeChild uses it as the leaf depth.
		treeGame = factoryGameTree(board, mDepth);
		NodeGame node = treeGame.findNodeMaxMin();
		return addNoise(board, node.getMove());
	}

	public TreeGame factoryGameTree(int[] board) {
		// Node ids restart at zero for each tree; children then get ++mIdNode in the order the
		// recursion visits them.
		mIdNode = 0;
		NodeGame raiz = new NodeGame(null);
		raiz.setData(mIdNode, 0, 0, chipRobot, true);
		TreeGame treeGame = new TreeGame(raiz);
		factoryGameTreeChild(board, raiz);
		return treeGame;
	}

	public TreeGame factoryGameTree(int[] board, int depth) {
		mDepth = depth;
		return factoryGameTree(board);
	}

	private void factoryGameTreeChild(int[] board, NodeGame node) {
		Connect3 connect3 = new Connect3(board);
		// A node is a leaf when the board has a winner, isLock reports a positive value, or the
		// node sits at the depth limit.
		boolean isFinish = (connect3.hasWinner() != null) || (connect3.isLock() > 0) || (node.getDepth() == mDepth);
		if (!isFinish) {
			int[] validos = connect3.getValidMovements();
			for (int i = 0; i < validos.length; i++) {
				NodeGame child = new NodeGame(node);
				// Children of a max node carry the robot's chip and children of a min node carry
				// the opponent's, so the turns alternate down the tree.
				char chip = (char) (node.isMax() ? chipRobot : chipOpponent);
				child.setData(++mIdNode, validos[i], 0, chip, !node.isMax());
				// The try is made on board itself, not on a copy: it must be undone after the
				// recursive call returns.
				setMinMaxTry(board, validos[i], chip);
				factoryGameTreeChild(board, child);
				setMinMaxTry(board, validos[i], EMPTY);
			}
		} else {
			// The leaf is scored only for the player named by winnerMin: on a max node this is
			// false, so only opponent patterns count and the value is zero or negative.
			boolean winnerMin = !node.isMax();
			float value = evaluateFunctionGame(board, winnerMin);
			node.setValue(value);
		}
	}

	private int addNoise(int[] board, int move) {
		float MAX_NOISE = 1000;
		float noise = ((float) (Math.random() * MAX_NOISE));

		// noise is uniform in [0, 1000), so mLikely 0.1 gives a threshold of 100 and swaps the
		// move in about one call out of ten.
		if (noise < mLikely * MAX_NOISE) {
			int moveRandom = selectRandomMove(board);
			mDebugHelper.setLogDebug("ForceMistake: " + move + " -> " + moveRandom);
			move = moveRandom;
			mForceMistake++;
		}
		return move;
	}

	@Override
	protected int selectRandomMove(int[] board) {
		int[] validMoves = Connect3.getValidMovements(board);
		// A value in [0, 999] reduced modulo the move count, so 742 with three moves picks index
		// 1.
		int item = ((int) (Math.random() * 1000)) % validMoves.length;
		return validMoves[item];
	}

	public int evaluateFunctionGame(int[] board, boolean isRobot) {
		int score = 0;
		score += evaluationFunctionLine(getLineBoard(board, 0), isRobot);
		score += evaluationFunctionLine(getLineBoard(board, 1), isRobot);
		score += evaluationFunctionLine(getLineBoard(board, 2), isRobot);
		score += evaluationFunctionLine(getLineBoard(board, 3), isRobot);
		score += evaluationFunctionLine(getLineBoard(board, 4), isRobot);
		score += evaluationFunctionLine(getLineBoard(board, 5), isRobot);
		score += evaluationFunctionLine(getLineBoard(board, 6), isRobot);
		score += evaluationFunctionLine(getLineBoard(board, 7), isRobot);
		return score;
	}

	/**
	 * Scores 100 for three robot chips, 10 for two with one empty, and 1 for one chip with two
	 * empty; the opponent branch mirrors this with negative values. Any line holding both chips
	 * scores 0.
	 */
	private int evaluationFunctionLine(int[] line, boolean isRobot) {
		int score = 0;
		if (isRobot) {
			if (line[0] == chipRobot && line[1] == chipRobot && line[2] == chipRobot) {
				score = 100;
			} else if ((line[0] <= EMPTY && line[1] == chipRobot && line[2] == chipRobot)
					|| (line[0] == chipRobot && line[1] == chipRobot && line[2] == EMPTY)
					|| (line[0] == chipRobot && line[1] == EMPTY && line[2] == chipRobot)) {
				score = 10;
			} else if ((line[0] == EMPTY && line[1] == EMPTY && line[2] == chipRobot)
					|| (line[0] == chipRobot && line[1] == EMPTY && line[2] == EMPTY)
					|| (line[0] == EMPTY && line[1] == chipRobot && line[2] == EMPTY)) {
				score = 1;
			}
		} else {
			if (line[0] == chipOpponent && line[1] == chipOpponent && line[2] == chipOpponent) {
				score = -100;
			} else if ((line[0] == EMPTY && line[1] == chipOpponent && line[2] == chipOpponent)
					|| (line[0] == chipOpponent && line[1] == chipOpponent && line[2] == EMPTY)
					|| (line[0] == chipOpponent && line[1] == EMPTY && line[2] == chipOpponent)) {
				score = -10;
			} else if ((line[0] == EMPTY && line[1] == EMPTY && line[2] == chipOpponent)
					|| (line[0] == chipOpponent && line[1] == EMPTY && line[2] == EMPTY)
					|| (line[0] == EMPTY && line[1] == chipOpponent && line[2] == EMPTY)) {
				score = -1;
			}
		}
		return score;
	}

	private int[] getLineBoard(int[] board, int line) {
		int[] lineBoard;
		if (line < 3) { // 0, 1 ,2
			lineBoard = new int[]{
					board[line], board[line + 3], board[line + 6]
			};
		} else if (line < 6) { // 3, 4, 5
			lineBoard = new int[]{
					board[(line - 3) * 3], board[(line - 3) * 3 + 1], board[(line - 3) * 3 + 2]
			};
		} else if (line == 6) { //6 Diagonal izquierda
			lineBoard = new int[]{
					board[0], board[4], board[8]
			};
		} else { // line == 7 Diagonal derecha
			lineBoard = new int[]{
					board[2], board[4], board[6]
			};
		}
		return lineBoard;
	}

	/**
	 * A chip is written only into an EMPTY cell, so a trial never overwrites a played chip, while
	 * passing EMPTY always clears the cell to undo a trial.
	 */
	public void setMinMaxTry(int[] board, int pos, int chip) {
		if (board[pos] == EMPTY) {
			board[pos] = chip;
		} else {
			if (chip == EMPTY) {
				board[pos] = chip;
			}
		}
	}

	/**
	 * Number of moves addNoise replaced with random ones since construction.
	 */
	public int getForceMistake() {
		return mForceMistake;
	}

}
