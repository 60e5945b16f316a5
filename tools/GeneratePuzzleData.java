import de.sfuhrm.sudoku.GameMatrix;
import de.sfuhrm.sudoku.GameMatrixFactory;
import de.sfuhrm.sudoku.Solver;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Random;
import java.util.stream.IntStream;

/**
 * Writes the puzzle asset data.txt that PuzzleLibrary reads: 8000 records of the lines
 * "Id:N", "Puzzle:<81 chars, '.' empty>", "Solution:<81 digits>", "Difficulty:D", the n-th
 * record having id n. Each puzzle has exactly one solution. Does nothing when the file exists.
 * Usage: java -cp sudoku.jar tools/GeneratePuzzleData.java target/assets/data.txt
 */
public class GeneratePuzzleData {

	private static final long SEED = 20140101L;

	//last id of each difficulty 1..7 (PuzzleLibrary's totals)
	private static final int[] LAST_ID = {1363, 2624, 3660, 4729, 5793, 6957, 8000};

	//givens aimed at for each difficulty; 0 = as few as the removal reaches
	private static final int[] GIVENS = {40, 36, 32, 29, 27, 25, 0};

	//S17: the best of this many removal orders on one grid
	private static final int S17_TRIES = 4;

	public static void main(String[] args) throws IOException {
		Path out = Paths.get(args[0]);
		if (Files.exists(out)) {
			return;
		}
		long start = System.currentTimeMillis();
		int total = LAST_ID[LAST_ID.length - 1];

		String[] records = new String[total];
		IntStream.rangeClosed(1, total).parallel().forEach(id -> records[id - 1] = record(id));

		Path dir = out.toAbsolutePath().getParent();
		Files.createDirectories(dir);
		Path tmp = Files.createTempFile(dir, "data", ".tmp");
		try (BufferedWriter w = Files.newBufferedWriter(tmp, StandardCharsets.US_ASCII)) {
			for (String r : records) {
				w.write(r);
			}
		}
		Files.move(tmp, out, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		System.out.println("GeneratePuzzleData: " + total + " puzzles in "
				+ (System.currentTimeMillis() - start) + " ms -> " + out);
	}

	/** One record; its random numbers depend on the id only, so the file is the same on each run. */
	private static String record(int id) {
		int difficulty = 1;
		while (id > LAST_ID[difficulty - 1]) {
			difficulty++;
		}
		Random random = new Random(SEED * 31 + id);
		int target = GIVENS[difficulty - 1];
		byte[][] solution;
		byte[][] puzzle;
		do {
			solution = fullGrid(random);
			puzzle = removeCells(solution, target, random);
			if (target == 0) {
				for (int i = 1; i < S17_TRIES; i++) {
					byte[][] other = removeCells(solution, 0, random);
					if (givens(other) < givens(puzzle)) {
						puzzle = other;
					}
				}
			}
		} while (puzzle == null);

		return "Id:" + id + "\n"
				+ "Puzzle:" + cells(puzzle) + "\n"
				+ "Solution:" + cells(solution) + "\n"
				+ "Difficulty:" + difficulty + "\n";
	}

	/** A full grid: the three diagonal blocks filled at random, the rest by the solver. */
	private static byte[][] fullGrid(Random random) {
		byte[][] grid = new byte[9][9];
		for (int b = 0; b < 9; b += 3) {
			byte[] digits = shuffledDigits(random);
			for (int i = 0; i < 9; i++) {
				grid[b + i / 3][b + i % 3] = digits[i];
			}
		}
		GameMatrix matrix = new GameMatrixFactory().newGameMatrix();
		matrix.setAll(grid);
		Solver solver = new Solver(matrix);
		solver.setLimit(1);
		return solver.solve().get(0).getArray();
	}

	/**
	 * Clears cells in random order while the puzzle keeps one solution, down to target givens
	 * (target 0: until no more cell can go). Null when the target is not reached.
	 */
	private static byte[][] removeCells(byte[][] solution, int target, Random random) {
		byte[][] grid = new byte[9][];
		for (int r = 0; r < 9; r++) {
			grid[r] = solution[r].clone();
		}
		int[] order = new int[81];
		for (int i = 0; i < 81; i++) {
			order[i] = i;
		}
		for (int i = 80; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
		int count = 81;
		GameMatrix matrix = new GameMatrixFactory().newGameMatrix();
		for (int k = 0; k < 81 && count > target; k++) {
			int r = order[k] / 9;
			int c = order[k] % 9;
			byte value = grid[r][c];
			grid[r][c] = GameMatrix.UNSET;
			matrix.setAll(grid);
			if (isUnique(matrix)) {
				count--;
			} else {
				grid[r][c] = value;
			}
		}
		return count <= target || target == 0 ? grid : null;
	}

	private static boolean isUnique(GameMatrix matrix) {
		Solver solver = new Solver(matrix);
		solver.setLimit(2);
		return solver.solve().size() == 1;
	}

	private static byte[] shuffledDigits(Random random) {
		byte[] digits = {1, 2, 3, 4, 5, 6, 7, 8, 9};
		for (int i = 8; i > 0; i--) {
			int j = random.nextInt(i + 1);
			byte t = digits[i];
			digits[i] = digits[j];
			digits[j] = t;
		}
		return digits;
	}

	private static int givens(byte[][] grid) {
		int n = 0;
		for (byte[] row : grid) {
			for (byte v : row) {
				if (v != GameMatrix.UNSET) {
					n++;
				}
			}
		}
		return n;
	}

	/** The 81 cells in row order, '.' for an empty one. */
	private static String cells(byte[][] grid) {
		StringBuilder sb = new StringBuilder(81);
		for (byte[] row : grid) {
			for (byte v : row) {
				sb.append(v == GameMatrix.UNSET ? '.' : (char) ('0' + v));
			}
		}
		return sb.toString();
	}
}
