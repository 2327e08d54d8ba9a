/*
 * Declares the reads and writes for Department records: full and ordered listing, lookup by
 * deptCode, single and batch insert, update, and four forms of delete.
 */
package com.jalrovik.base.xyapp.database.dao;

import com.jalrovik.base.xyapp.database.entity.Department;

import java.util.List;

public interface DepartmentDao {

    List<Department> getDepartmentList();

    List<Department> getDepartmentById(String deptCode);

    List<Department> getDepartmentListOrderByOrderId();

    void insertDepartment(Department department);

    void insertDepartment(List<Department> departmentList);

    void updateDepartment(Department department);

    void deleteDepartment(Department department);

    void deleteDepartment(List<Department> departmentList);

    /**
     * Selects rows to remove by source and orderId, unlike the other overloads, which take
     * entities or no argument.
     */
    void deleteDepartment(long source, int orderId);

    void deleteDepartment();


}
