package com.solderix.robotconnectlib.connect;

import com.solderix.robotconnectlib.tree.NodeGame;
import com.solderix.robotconnectlib.tree.RobotGamer;
import com.solderix.robotconnectlib.tree.TreeGame;
import com.solderix.robotconnectlib.util.Common;

/**
 * Minimax player for a 42-cell board with 7 columns and 6 rows, where a line needs
 * mNumberConnections chips in a row.
 */
public class RobotConnect4 extends RobotGamer {

	public RobotConnect4() {
		super();
		mNumberConnections = 4;
	}

	public RobotConnect4(int robotChip) {
		super(robotChip);
		mNumberConnections = 4;
	}


	private int addNoise(int[] board, int move) {
		float MAX_NOISE = 1000;
		float noise = ((float) (Math.random() * MAX_NOISE));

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
		int[] validMoves = Connect4.getValidMovements(board);
		int item = ((int) (Math.random() * 1000)) % Common.getLength(validMoves);
		return validMoves[item];
	}

	@Override
	public int syncRobotMove(int[] board) {
		TreeGame treeGame;
		treeGame = factoryGameTree(board, mDepth);
		NodeGame node = treeGame.findNodeMaxMin();
		return addNoise(board, node.getMove());
	}


	public TreeGame factoryGameTree(int[] board) {

		mIdNode = 0;

		// creo el nodo raiz
		NodeGame raiz = new NodeGame(null);
		// seteo los datos del nodo raiz.
		raiz.setData(mIdNode, 0, 0, chipRobot, true/*isMax*/);

		// creo el arbol de nodos.
		TreeGame treeGame = new TreeGame(raiz);

		factoryGameTreeChild(board, raiz);

		return treeGame;
	}


	public TreeGame factoryGameTree(int[] board, int depth) {

		mDepth = depth;
		return factoryGameTree(board);
	}


	private void factoryGameTreeChild(int[] board, NodeGame parent) {

		Connect4 connect4 = new Connect4(board);
		connect4.setNumberConnections(mNumberConnections);

		// Full, locked, won or at mDepth ends the branch; only leaves get a value from the
		// evaluation.
		boolean isLeaf = (connect4.hasWinner() != null) || (connect4.isFull() == 1) || (connect4.isLock() == 1) || (parent.getDepth() == mDepth);

		if (!isLeaf) {
			// Obtengo el array con los movimientos posibles.
			int[] validos = getUnlockPositions(board);
			// y los paso como hijos del nodo (parent)

			for (int i = 0; i < Common.getLength(validos); i++) {
				// se crea el nodo.
				NodeGame child = new NodeGame(parent);

				// se establece el "chip"
				int chip = parent.isMax() ? chipRobot : chipOpponent;

				child.setData(++mIdNode, validos[i], 0/*value*/, chip, !parent.isMax());

				// The move is applied and then undone on the same Connect4, so each sibling starts
				// from the same board.
				connect4.move(validos[i], chip);

				// hago recursión sobre todo el tablero
				factoryGameTreeChild(connect4.getBoard(), child);

				connect4.undoMove(validos[i]);
			}
		} else {
			// A leaf is scored only for the chip of the player who moved into it.
			float value = getValueFunctionGame(board, parent.getChip(), parent.getDepth());
			parent.setValue(value);
		}
	}

	public int getValueFunctionGame(int[] board, int chip, int node_depth) {

		float value = 0;

		// Columnas
		for (int x = 0; x < 7; x++) {
			int[] line = Connect4.getColumn(board, x);
			value += getValueFunctionLine(line, chip, node_depth);
		}

		// Filas
		for (int y = 0; y < 6; y++) {
			int[] line = Connect4.getRow(board, y);
			value += getValueFunctionLine(line, chip, node_depth);
		}

		// Diagonal izquierda
		for (int x = 0; x < 6; x++) {
			int[] line = Connect4.getLeftDiagonal(board, x);
			value += getValueFunctionLine(line, chip, node_depth);
		}

		// Diagonal derecha
		for (int x = 0; x < 6; x++) {
			int[] line = Connect4.getRightDiagonal(board, x);
			value += getValueFunctionLine(line, chip, node_depth);
		}

		return (int) value;
	}

	/**
	 * Dar una calificacion o score a una linea del juego (fila/column/diagonal)
	 * Calificacion segun las fichas conectadas de la linea...
	 * -  2 = 1
	 * -  3 = 10
	 * -  4 = 1000 * factor de profundidad
	 * -  mas de 4 = 200000
	 *
	 * @param line       Linea del Tablero
	 * @param chip       Ficha a evaluar.
	 * @param node_depth Profundidad del nodo.
	 * @return score de la linea dada.
	 */
	public float getValueFunctionLine(int[] line, int chip, int node_depth) {

		int item = 0;
		int connectedTem = 0;
		int connected = 0;
		int sign = 1;

		// Wins nearer the root weigh more: with mDepth 4, a win at depth 1 gets 40 and at depth 4
		// gets 10, so the case 4 score is 40000 or 10000.
		int factor_depth = ((mDepth + 1) - node_depth) * 10;

		float dato;
		if (chip == chipOpponent) {
			// Opponent lines count as negative, so the same evaluation serves both sides.
			sign = ((chip == chipOpponent) ? -1 : 1);
		}
		// Comprobar totas las posiciones de la fila con este algoritmo.
		while (item < Common.getLength(line)) {


			// Si la fila tiene una ficha del jugador -> esta conectada.
			if (chip == line[item]) {
				connectedTem++;
				if (connected < connectedTem) {
					connected = connectedTem;
				}
			} else {
				connectedTem = 0;
			}
			item++;
		}

		// Peso de cada linea.
		switch (connected) {
			case 4:
				dato = 1000 * factor_depth;
				break;
			case 3:
				dato = 10;
				break;
			case 2:
				dato = 1;
				break;
			case 1:
				dato = 0;
				break;
			case 0:
				dato = 0;
				break;
			// Runs longer than four get a fixed 200000 that does not depend on depth.
			default:
				dato = 200000; // >4
				break;
		}

		// Si la ficha es del oponente, se da un valor negativo.
		return dato * sign;
	}


	/**
	 * Dado un tablero conseguir las posiciones que NO estan bloqueadas.
	 *
	 * @param table Tablero
	 * @return Posiciones desbloqueadas.
	 */
	public static int[] getUnlockPositions(int[] table) {
		int[] tem = new int[Common.getLength(table)];
		int item = 0;
		int[] move;
		for (int i = 0; i < Common.getLength(table); i++) {
			// Only cells equal to -1 count as free, and the positions come back in ascending
			// order.
			if (table[i] == ConnectLogic.UNLOCK) {
				tem[item++] = i;
			}
		}
		if (item == 0) {
			// Returns null rather than an empty array when nothing is free.
			move = null;
		} else {
			move = new int[item];
			for (int i = 0; i < Common.getLength(move); i++) {
				move[i] = tem[i];
			}
			if (filter != null) {
				move = Common.debugFilterPositions(move, filter);
			}
		}
		return move;
	}

}
