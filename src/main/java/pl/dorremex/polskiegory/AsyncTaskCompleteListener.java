package pl.dorremex.polskiegory;

/* Interface for AsyncTask calling */

public interface AsyncTaskCompleteListener
{
    /**
     * Receives the string an AsyncTask returns once it has finished.
     */
    public void onTaskComplete(String result);
}
