@echo off
rem Commits and pushes two folders of a git work tree: update_git.bat <work tree> <folder1> <folder2> <comment>
cd /d %1
git add %2 %3
git commit -m %4
git push
