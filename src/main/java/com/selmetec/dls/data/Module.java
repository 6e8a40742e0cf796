/*
 * Groups a module's units, tests, tasks and assignments in lists that start empty, so callers can
 * add to them or count them without null checks.
 */
package com.selmetec.dls.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Module implements Serializable {
    public int id;
    public String name;
    public String description;
    public boolean hasRepo;

    public List<Unit> units = new ArrayList<>();
    public List<Test> tests = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public List<Assignment> assignments = new ArrayList<>();

    public int getTestsSize() {
        return tests.size();
    }
}
