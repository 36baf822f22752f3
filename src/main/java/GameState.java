/**
 * Holds per-game counters and fixed-size arrays created in the constructor: 15 slots each for xs
 * and ys, 10 for widths, heights, hits and misses, and 11 for ticks.
 */
public class GameState {
    public int level;
    public int mode;
    public int count;
    public int[] xs;
    public int[] ys;
    public int total;
    public int[] widths;
    public int[] heights;
    public int size;
    public int[] hits;
    public int[] misses;
    public int score;
    public int turns;
    public int[] ticks;
    public int lastIndex;

    public GameState() {
        this.xs = new int[15];
        this.ys = new int[15];
        this.widths = new int[10];
        this.heights = new int[10];
        this.hits = new int[10];
        this.misses = new int[10];
        this.ticks = new int[11];
    }
}
