// Stand-in for the host platform: a form's view, supplied by the form.
package kd.bos.form;

public interface IFormView {

    void showTipNotification(String message);

    void showForm(FormShowParameter parameter);
}
