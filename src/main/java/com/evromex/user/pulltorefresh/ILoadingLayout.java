package com.evromex.user.pulltorefresh;

public interface ILoadingLayout {
  enum State {

    /**
     * Initial state
     */
    NONE,

    /**
     * When the UI is in a state which means that user is not interacting with the Pull-to-Refresh
     * function.
     */
    RESET,

    /**
     * When the UI is in a state which means that the UI is in a state where the user is
     * performing a pull gesture, but has not yet pulled beyond the Header/Footer length and
     * released.
     */
    PULL_TO_REFRESH,

    /**
     * When the UI is in a state which means that the UI is in a state where the user has performed
     * a pull gesture that is penetrating past its length, and after they release, will showstate
     * {@link #REFRESHING}.
     */
    RELEASE_TO_REFRESH,

    /**
     * When the UI is currently refreshing, most likely something like 'Loading...'.
     */
    REFRESHING,

    /**
     * Deprecated, use {@link #REFRESHING} from now.
     */
    @Deprecated
    LOADING,
    NO_MORE_DATA

  }

  /**
   * Call this to pull the View
   */
  public void onPull(float scrollValue);

  public void setState(State state);

  public State getState();

  public int getContentSize();

}
