/*
 * One shared instance of each operation state, created when the interface is initialized.
 */
package app.state;

public interface States {
  SuccessState SUCCESS = new SuccessState();
  InProgressState IN_PROGRESS = new InProgressState();
}
