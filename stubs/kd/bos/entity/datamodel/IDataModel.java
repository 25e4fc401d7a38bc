// Stand-in for the host platform: a form's data model, supplied by the form.
package kd.bos.entity.datamodel;

public interface IDataModel {

    Object getValue(String name);
}
