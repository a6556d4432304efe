package mellario.com.digitalclockdomo.view.loopview;

/**
 * The name the time pickers use for an OnItemSelectedListener.
 */
public interface LoopViewListener extends OnItemSelectedListener {
}
