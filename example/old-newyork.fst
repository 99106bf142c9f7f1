2 3
%New/[Place%York/]Place%
: 0 2 -1
: 1 3 -1
t -1

