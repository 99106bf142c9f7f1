boundary%Sentence%
3 4
%Token[_string=="New"]/[Place%Token[_string=="York"]/]Place%Token[_string=="Paris"]/Place[]%
: 0 2 2 4 -1
: 1 3 -1
t -1
t -1

